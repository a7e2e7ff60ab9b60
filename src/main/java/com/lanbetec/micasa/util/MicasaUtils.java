/*
 * Static entry points that Unity calls. They read the app version, open or update the map, start
 * QQ/WeChat self-info queries through WGPlatform, and drive AdSDK: init, login data and the
 * floating ad view.
 */
package com.lanbetec.micasa.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbetec.micasa.activity.BlitzMapInstance;
import com.lanbetec.micasa.activity.MainActivity;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.singlegame.adsdk.AdSDK;
import com.unity3d.player.UnityPlayer;

public class MicasaUtils
{
	public static String getAppVersion(Activity act)
	{
    	// Returns an empty string if the package lookup throws NameNotFoundException.
    	String version = "";
    	PackageManager man = act.getPackageManager();
        try
        {
        	PackageInfo info = man.getPackageInfo(act.getPackageName(), 0);
        	version = info.versionName;
		}
        catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}
	
	public static void openMapActivity(final String mapData ,
			final String currentLatitude, final String currentLongitude, final String bgName
			, final int currentType)
	{	
		// The map type is set before starting, because parseMapDataForJson reads currentMapType
		// inside the posted runnable to choose the alliance or user fields.
		BlitzMapInstance.getInstance().currentMapType = currentType;
		MapUtils.getInstance().startMapActivityOrUpdateData(mapData ,
				currentLatitude, currentLongitude, bgName);
	}
	
	public static void queryQQInfo()
	{
		WGPlatform.WGQueryQQMyInfo();
	}
	
	public static void queryWXInfo()
	{
		WGPlatform.WGQueryWXMyInfo();
	}
	
	/**
	 * 初始化AdSdk
	 */
	public static void initAdSdk()
	{
		try
		{
			// Exceptions from the package lookup or from AdSDK.init are caught and only printed,
			// so a failed init does not reach Unity.
			PackageManager packageManager = UnityPlayer.currentActivity
					.getPackageManager();
			PackageInfo packageInfo = packageManager
					.getPackageInfo(UnityPlayer.currentActivity.getPackageName(),
							0);
			String versionName = packageInfo.versionName;
			AdSDK.init(UnityPlayer.currentActivity, versionName, "1", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交AdSdk登录数据
	 * @param appIdType 登录方案，"1"表示微信，其余按QQ处理
	 * @param openId
	 * @param loginType  登录类型
	 */
	public static void setAdLoginData(String appIdType, String openId, int loginType)
	{
		// QQAPPID is the default, and only the exact string "1" switches to WXAPPID. appIdType
		// itself is passed on unchanged.
		String appid = MainActivity.QQAPPID;
		if ("1".equals(appIdType))
		{
			appid = MainActivity.WXAPPID;
		}
		AdSDK.setLoginData(appIdType, appid, openId,
				loginType);
	}
	
	public static void ShowFloatView()
	{
		AdSDK.showFloatingAdView();
	}
	
	public static void HideFloatView()
	{
		AdSDK.hideFloatingAdView();
	}
	
}
