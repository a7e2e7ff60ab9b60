// Stand-in for the ad SDK service: it keeps what it is handed and shows no ad.
package com.tencent.singlegame.adsdk;

import android.app.Activity;

public class AdSDK {
	public static Activity activity;
	public static String versionName;
	public static boolean initialized;
	public static boolean paused;
	public static boolean floatingViewShown;
	public static String appIdType, appId, openId;
	public static int loginType;

	public static void init(Activity act, String version, String channel, int mode) {
		activity = act;
		versionName = version;
		initialized = true;
	}

	public static void uninit() {
		initialized = false;
	}

	public static void setPaused() {
		paused = true;
	}

	public static void setResumed() {
		paused = false;
	}

	public static void setLoginData(String type, String id, String open, int login) {
		appIdType = type;
		appId = id;
		openId = open;
		loginType = login;
	}

	public static void showFloatingAdView() {
		floatingViewShown = true;
	}

	public static void hideFloatingAdView() {
		floatingViewShown = false;
	}
}
