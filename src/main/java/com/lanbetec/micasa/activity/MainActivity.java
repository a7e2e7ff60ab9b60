/*
 * Hosts the Unity player, sets up the SDK plugin, and forwards lifecycle events to the map
 * singleton and the ad SDK. onCreate keeps the saved-state bundle for BlitzMapInstance.InitMap,
 * and getUnityPlayer lets closeMap restore the Unity view.
 */
package com.lanbetec.micasa.activity;

import android.os.Bundle;

import com.lanbetec.micasa.util.MSdkInfo;
import com.tencent.gcloud.unity.GCloudPlayerActivity;
import com.tencent.singlegame.adsdk.AdSDK;
import com.tencnet.gcloud.msdk.InitializeInfo;
import com.tencnet.gcloud.msdk.MsdkPlugin;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends GCloudPlayerActivity {
	{
		InitializeInfo initializeInfo = new InitializeInfo();
		initializeInfo.QQAppId = QQAPPID;
		initializeInfo.QQAppKey = "YOUR_QQ_APP_KEY";
		initializeInfo.WXAppId = WXAPPID;
		initializeInfo.MsdkKey = "YOUR_MSDK_KEY";
		initializeInfo.OfferId = "YOUR_OFFER_ID";
		MsdkPlugin.Instance.initialize(initializeInfo);
	}
	static {
		// Loaded once during class initialization, before any instance and its initializer run.
		System.loadLibrary("abase");
		
		System.loadLibrary("gcloud");
       
		System.loadLibrary("MsdkAdapter");
	}

	public static String QQAPPID = "YOUR_QQ_APP_ID";
	public static String WXAPPID = "YOUR_WX_APP_ID";
	
	

	public Bundle createBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on a fresh start; InitMap hands it to the map view's onCreate.
		createBundle = savedInstanceState;
		MSdkInfo.getInstance().Init();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlitzMapInstance.getInstance().onDestroy();
		AdSDK.uninit();  
	}
	@Override
	protected void onPause() {
		super.onPause();
		BlitzMapInstance.getInstance().onPause();
		AdSDK.setPaused();  
	}

	@Override
	protected void onResume() {
		super.onResume();
		BlitzMapInstance.getInstance().onResume();
		AdSDK.setResumed();  
	}
	@Override
	protected void onStop() {
		super.onStop();
		BlitzMapInstance.getInstance().onStop();
	}
	public UnityPlayer getUnityPlayer(){
		return mUnityPlayer;
	}

}
