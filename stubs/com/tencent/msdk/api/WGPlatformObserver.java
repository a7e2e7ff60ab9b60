// Stand-in for the sign-in SDK's observer of its answers.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnAddWXCardNotify(CardRet ret);

	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();

	void OnFeedbackNotify(int frameworkRetCode, String msg);

	void OnLocationGotNotify(LocationRet locationRet);

	void OnLocationNotify(RelationRet ret);

	void OnLoginNotify(LoginRet loginRet);

	void OnRelationNotify(RelationRet relationRet);

	void OnShareNotify(ShareRet shareRet);

	void OnWakeupNotify(WakeupRet wakeupRet);
}
