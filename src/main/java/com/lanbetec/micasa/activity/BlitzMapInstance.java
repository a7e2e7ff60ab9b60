/*
 * Shows a map overlay on top of the Unity player and sends map events back to Unity scripts
 * through UnitySendMessage to the "StaticManager" object. InitMap inflates the map layout, starts
 * the map view and registers this singleton as the marker, camera and map-click listener.
 * MainActivity forwards its lifecycle calls to the same instance. Clicking a marker fills a shared
 * info overlay for the current map type, and that overlay's buttons close the map and send the
 * clicked id to Unity. closeMap tears the view down and puts the Unity player back, so InitMap
 * must run again before the map can be shown.
 */
package com.lanbetec.micasa.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetec.micasa.R;
import com.lanbetec.micasa.entity.BlitzMapData;
import com.lanbetec.micasa.util.MapUtils;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class BlitzMapInstance implements TencentMap.OnMarkerClickListener,TencentMap.OnMapCameraChangeListener,TencentMap.OnMapClickListener,View.OnClickListener{
	/**
	 * Created eagerly at class load; all the state below is shared by the map callbacks, the
	 * overlay and MainActivity's lifecycle forwarding.
	 */
	private static BlitzMapInstance instance = new BlitzMapInstance();
	
	private BlitzMapInstance(){}
	
	public static BlitzMapInstance getInstance(){
		return instance;
	}

	/**
	 * Possible values of currentMapType; with any other value, including the default 0, marker
	 * clicks leave clickedId empty and fill no overlay.
	 */
	public static int ALLIANCE_MAP 		= 1;
	public static int USER_MAP 		= 2;
	//腾讯地图API
	public int currentMapType = 0;
	TencentMap tencentMap = null;
	private ImageButton backBtn;
	MapView mapView = null;
	//infoView
	View infoView = null;
	// set 500 ms after an info view is shown; only then does a map click remove it
	boolean removeFlag = false;
	private Marker currentPosition;
	
	/**
	 * mapData is not read here. createBundle is the saved state kept by MainActivity.onCreate and
	 * goes to the map view's onCreate; onResume follows at once so the map starts without waiting
	 * for the next activity resume.
	 */
	public void InitMap(String mapData, Bundle createBundle){
		
		View v = UnityPlayer.currentActivity.getLayoutInflater().inflate(R.layout.qq_map, null);
		UnityPlayer.currentActivity.addContentView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mapView = v.findViewById(R.id.qqmap);
		mapView.onCreate(createBundle);
		mapView.onResume();
		this.tencentMap = mapView.getMap();

		backBtn = v.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				closeMap();
				// Unity is told only after the map view has been stopped, destroyed and detached.
				UnityPlayer.UnitySendMessage("StaticManager", "closeAndroidMap", "");
			}
		});
		tencentMap.setZoom(11);
		//点击事件
		tencentMap.setOnMarkerClickListener(this);
		//和camera改变有关
		tencentMap.setOnMapCameraChangeListener(this);
		//map点击事件
		tencentMap.setOnMapClickListener(this);
		// MapUtils is given the same map object; closeMap calls its exitMap before the view is
		// destroyed.
		MapUtils.getInstance().setTencentMap(tencentMap);
		
	}
	
	/**
	 * The map view is stopped and destroyed before mapView is cleared, so later forwarded lifecycle
	 * calls skip it. infoView is cleared so the next overlay is inflated again.
	 */
	private void closeMap(){
		MapUtils.getInstance().exitMap();
		onStop();		
		onDestroy();
		mapView=null;
		infoView=null;
		MainActivity ma = (MainActivity)UnityPlayer.currentActivity;
		UnityPlayer.currentActivity.setContentView(ma.getUnityPlayer());
	}

	/**
	 * These four hooks are called by MainActivity's lifecycle methods and by closeMap; the null
	 * check makes them do nothing while no map is open.
	 */
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
	}

	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
	}

	protected void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker's info window is hidden first. For a marker whose allianceId is "-1" it is
		// shown again and the marker is remembered, so a later click elsewhere can hide it.
		marker.hideInfoWindow();
		final BlitzMapData md = (BlitzMapData)marker.getTag();
		
		if("-1".equals(md.allianceId)){
			currentPosition = marker;
			marker.showInfoWindow();
			
		}else{
			//把上一个infoView隐藏
			if(currentPosition!=null){
				currentPosition.hideInfoWindow();
			}
			
			try {
				// clickedId is reset on every click, so the overlay buttons do nothing unless the
				// map type matched one of the two constants.
				clickedId  = "";
				if(currentMapType==ALLIANCE_MAP){
					//公会地图上点击
					clickedId  = md.allianceId;
				}else if(currentMapType==USER_MAP){
					//地图上点击
					clickedId  = md.uid;
				}
			
				addAllianceInfoView(md);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		return false;
	}
	
	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
	 */
	private int dip2px(int dipValue){
		float scale = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);	
	}
	
	/**
	 * Overlay widgets are looked up again on every fill, so they refer to whichever infoView was
	 * filled last.
	 */
	TextView num,name,level,playerName,playerId,aName,aTitle;
	ImageButton joinAll,viewAll,viewInfo,addFriend;
	ImageView aicon;
	/**
	 * The fill is posted to the UI thread. removeFlag is cleared here and set to true by the
	 * handler 500 ms later, so a map click arriving within that window leaves the new overlay in
	 * place.
	 */
	public void addAllianceInfoView(final BlitzMapData md){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				removeFlag = false;
				if(currentMapType==ALLIANCE_MAP){				
					initGuildView(md);
				}else if(currentMapType==USER_MAP){
					initUserView(md);
				}
				handler.sendEmptyMessageDelayed(1, 500);
			}
		});
	
	}
	
	private void initGuildView(BlitzMapData md){
		// The layout is inflated and added only while infoView is null; later clicks refill the
		// view that is already shown.
		if(infoView==null){
		infoView = UnityPlayer.currentActivity.getLayoutInflater().inflate(R.layout.detail_info, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		UnityPlayer.currentActivity.addContentView(infoView, layoutParams);

		}
		viewAll = infoView.findViewById(R.id.viewall);
		joinAll = infoView.findViewById(R.id.joinAll);
		viewAll.setOnClickListener(this);
		joinAll.setOnClickListener(this);
		name = infoView.findViewById(R.id.name);
		name.setText(md.name);
		num = infoView.findViewById(R.id.pnum);
		num.setText(md.memberCount+"/"+md.capacity);
		
		aicon = infoView.findViewById(R.id.aicon);
		setAllianceIcon(aicon, md.flagName);
		
		// Fixed position in pixels inside the content area, independent of where the marker is.
		infoView.setX(200);
		infoView.setY(30);
	}
	
	private void initUserView(BlitzMapData md){
		if(infoView==null){
			infoView = UnityPlayer.currentActivity.getLayoutInflater().inflate(R.layout.user_info, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			UnityPlayer.currentActivity.addContentView(infoView, layoutParams);
		}
		
		viewInfo = infoView.findViewById(R.id.viewInfo);
		addFriend = infoView.findViewById(R.id.addfriend);
		viewInfo.setOnClickListener(this);
		addFriend.setOnClickListener(this);
		level = infoView.findViewById(R.id.lv);
		level.setText(md.level+"");
		playerName = infoView.findViewById(R.id.playername);
		playerName.setText(md.name);
		playerId = infoView.findViewById(R.id.playerId);
		playerId.setText("帐号:"+md.playerId);
		aicon = infoView.findViewById(R.id.alogo);
		setAllianceIcon(aicon, md.allianceLogo);
		aName = infoView.findViewById(R.id.aname);
		aName.setText(md.allianceName);
		aTitle = infoView.findViewById(R.id.atitle);
		aTitle.setText(md.allianceTitle);
		//设置显示隐藏
		if("".equals(md.allianceName)){
			aName.setVisibility(View.INVISIBLE);
			aicon.setVisibility(View.INVISIBLE);
			aTitle.setVisibility(View.INVISIBLE);
		}else{
			aName.setVisibility(View.VISIBLE);
			aicon.setVisibility(View.VISIBLE);
			aTitle.setVisibility(View.VISIBLE);
		}
		infoView.setX(200);
		infoView.setY(30);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}


	/**
	 * Sends the final camera target to Unity as a JSON object with "longitude" and "latitude";
	 * JSON errors are only printed.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		
	
			//当移动了camera之后出发更新
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("longitude", cameraPosition.getTarget().getLongitude());
				jsonObj.put("latitude", cameraPosition.getTarget().getLatitude());
				UnityPlayer.UnitySendMessage("StaticManager", "UpdateAndroidMapData", jsonObj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
		
	}

	
	/**
	 * Built during field initialization with no looper argument, so it uses the looper of the
	 * thread that loads this class; message 1 re-enables overlay removal.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				removeFlag = true;
				break;
			}
		};
	};
	
	@Override
	public void onMapClick(LatLng latlng) {
		// Every map click hides the remembered info window, but the overlay is removed only once
		// removeFlag has been set.
		if(currentPosition!=null){
			currentPosition.hideInfoWindow();
		}
		if(removeFlag){
			removeInfoView();			
		}
		
	}
	
	String clickedId = "";
	@Override
	public void onClick(View view) {
		// Buttons act only after a marker click has set a non-empty clickedId; the map is closed
		// first, then the Unity method is chosen by the button's id.
		if(!"".equals(clickedId)){
			closeMap();
			if(view.getId()==R.id.viewall){
				//查看公会信息
				UnityPlayer.UnitySendMessage("StaticManager", "ViewDetailInfo", clickedId);
			}else if(view.getId()==R.id.joinAll){
				//加入公会
				UnityPlayer.UnitySendMessage("StaticManager", "AddGuild", clickedId);
			}else if(view.getId()==R.id.viewInfo){
				//查看信息
				UnityPlayer.UnitySendMessage("StaticManager", "ViewInfoForUser", clickedId);
			}else if(view.getId()==R.id.addfriend){
				//加好友
				UnityPlayer.UnitySendMessage("StaticManager", "AddFriend", clickedId);
			}
		}
	}
	
	/**
	 * infoView was added with addContentView, so it is removed from the content frame; clearing
	 * the field makes the next fill inflate a new layout.
	 */
	private void removeInfoView(){
		if(infoView!=null){
			ViewGroup vg = UnityPlayer.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
			vg.removeView(infoView);
			infoView = null;
		}
	}
	
	/**
	 * Only the ten listed flag names change the image; any other name, null included, leaves the
	 * ImageView as it was.
	 */
	private void setAllianceIcon(ImageView iv, String name){
		if("icon_allianceflag_01".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_01);
			
		}else if("icon_allianceflag_02".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_02);
			
		}else if("icon_allianceflag_03".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_03);
			
		}else if("icon_allianceflag_04".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_04);
			
		}else if("icon_allianceflag_05".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_05);
			
		}else if("icon_allianceflag_06".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_06);
			
		}else if("icon_allianceflag_07".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_07);
			
		}else if("icon_allianceflag_08".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_08);
			
		}else if("icon_allianceflag_09".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_09);
			
		}else if("icon_allianceflag_10".equals(name)){
			iv.setImageResource(R.drawable.icon_allianceflag_10);			
		}
	}
}
