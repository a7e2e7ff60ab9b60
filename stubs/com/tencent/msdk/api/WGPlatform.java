// Stand-in for the sign-in SDK service. Nobody is signed in until a test or the example calls signIn;
// a query answers the registered observer with the persons signed in on that platform.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.ArrayList;
import java.util.List;

public class WGPlatform {
	public static final List<PersonInfo> qqPersons = new ArrayList<PersonInfo>();
	public static final List<PersonInfo> wxPersons = new ArrayList<PersonInfo>();
	private static WGPlatformObserver observer;

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	public static void signIn(boolean weChat, PersonInfo person) {
		(weChat ? wxPersons : qqPersons).add(person);
	}

	public static void WGQueryQQMyInfo() {
		answer(qqPersons);
	}

	public static void WGQueryWXMyInfo() {
		answer(wxPersons);
	}

	private static void answer(List<PersonInfo> persons) {
		RelationRet ret = new RelationRet();
		ret.flag = persons.isEmpty() ? 1 : 0;
		ret.persons = new ArrayList<PersonInfo>(persons);
		if (observer != null) {
			observer.OnRelationNotify(ret);
		}
	}
}
