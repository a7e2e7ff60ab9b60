/*
 * Registers a single platform observer with WGPlatform, and only the relation-query callback does
 * any work: on a zero flag it turns each returned PersonInfo into a JSON object and sends it to
 * Unity's "StaticManager" object through its "queryLoginInfo" method. Every other callback is
 * empty or returns null. Init has to run before relation results can reach Unity, and calling it
 * again sets a new observer.
 */
package com.lanbetec.micasa.util;

import android.util.Log;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class MSdkInfo
{
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns
	 * this same object.
	 */
	private static MSdkInfo instance = new MSdkInfo();
	
	private MSdkInfo(){}
	
	public static MSdkInfo getInstance()
	{
		return instance;
	}
	
	public void Init()
	{
		WGPlatform.WGSetObserver(new WGPlatformObserver()
		{
			@Override
			public void OnAddWXCardNotify(CardRet ret) {
			}

			@Override
			public byte[] OnCrashExtDataNotify() {
				return null;
			}

			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}

			@Override
			public void OnFeedbackNotify(int frameworkRetCode, String msg) {
			}

			@Override
			public void OnLocationGotNotify(LocationRet locationRet) {
			}

			@Override
			public void OnLocationNotify(RelationRet ret) {
			}

			@Override
			public void OnLoginNotify(LoginRet loginRet) {
			}

			@Override
			public void OnRelationNotify(RelationRet relationRet)
			{
				// The flag is logged before the check, so failed queries still leave a trace in
				// the log.
				Log.d("unity", "@@@ret code==" + relationRet.flag);
				if (relationRet.flag == 0)
				{
					// 查询成功，逐个把玩家信息发给Unity
					List<PersonInfo> list = relationRet.persons;
					// Sends one message per person rather than one array, so Unity receives N
					// separate calls for N persons.
					for (PersonInfo info : list)
					{
						// The try sits inside the loop, so a failure while building one person's
						// JSON skips only that person and the loop carries on.
						try
						{
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("nickName", info.nickName);
							jsonObj.put("gender", info.gender);
							jsonObj.put("pictureSmall", info.pictureSmall);
							jsonObj.put("pictureMiddle", info.pictureMiddle);
							jsonObj.put("pictureLarge", info.pictureLarge);
							UnityPlayer.UnitySendMessage("StaticManager", "queryLoginInfo", jsonObj.toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} 
				else
				{
					return;
				}
			}

			@Override
			public void OnShareNotify(ShareRet shareRet) {
			}

			@Override
			public void OnWakeupNotify(WakeupRet wakeupRet) {
			}
			
		});
	}
}
