/*
 * Places game entities as markers on a TencentMap, from JSON sent by Unity.
 * startMapActivityOrUpdateData is the entry point: on the first call after exitMap it initialises
 * the map on the UI thread, and on every call it then runs parseMapDataForJson there.
 * parseMapDataForJson reads the JSON array into BlitzMapData objects, keyed by guildId on the
 * alliance map and by playerId on the user map. It passes each new key to addMarkerToMap, which
 * picks a plain scaled background, or a background with a flag drawn on it from getBitmap, and
 * adds the marker. exitMap resets the shared key set and flags, so the next call starts over.
 */
package com.lanbetec.micasa.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.lanbetec.micasa.R;
import com.lanbetec.micasa.activity.BlitzMapInstance;
import com.lanbetec.micasa.activity.MainActivity;
import com.lanbetec.micasa.entity.BlitzMapData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding map state between Unity calls. placedKeys records every marker key already
 * placed, so each key gets one marker until exitMap clears it.
 */
public class MapUtils 
{
	/**
	 * Must be set through setTencentMap before any marker is added, because addMarkerToMap calls
	 * addMarker on it directly.
	 */
	private TencentMap tencentMap;
	
	private HashMap<String, String> placedKeys = new HashMap<String, String>();
	/**
	 * Tells startMapActivityOrUpdateData whether the map has already been initialised since the
	 * last exitMap.
	 */
	private boolean startMapActivityFlag = false;
	/**
	 * Holds whether the current-position marker was placed on the latest parse, which is true only
	 * on the first parse after exitMap.
	 */
	private boolean markerCurrentFlag = false;
	private static MapUtils instance = new MapUtils();
	
	private MapUtils()
	{
	}
	
	public static MapUtils getInstance()
	{
		return instance;
	}
	
	public void setTencentMap(TencentMap map)
	{
		tencentMap = map;
	}
	
	/**
	 * An empty or null mapData skips the entity loop but still reaches the current-position step
	 * below. A JSONException stops the whole parse, so markers from earlier array entries stay
	 * while later ones are dropped.
	 */
	public void parseMapDataForJson(final String mapData, String currentlatitude, String currentlongitude, String bgName)
	{
		try
		{
			if (null != mapData && !"".equals(mapData))
			{
				JSONArray jsonArray = new JSONArray(mapData);
				for (int i = 0; i < jsonArray.length(); i ++)
				{
					JSONObject jo = jsonArray.optJSONObject(i);
					BlitzMapData md = new BlitzMapData();
					// Longitude comes from "locationZ" and latitude from "locationX", so the
					// JSON's X/Z axes map to latitude/longitude in that order.
					md.longitude = jo.optDouble("locationZ");
					md.latitude = jo.optDouble("locationX");
					md.name = unicodeToString(jo.optString("name"));
					
					if (BlitzMapInstance.getInstance().currentMapType == BlitzMapInstance.ALLIANCE_MAP)
					{
						md.allianceId = jo.optString("guildId");
						md.flagName = jo.optString("logo");
						md.capacity = jo.optInt("capacity");
						md.memberCount = jo.optInt("memberCount");
					}
					else if (BlitzMapInstance.getInstance().currentMapType == BlitzMapInstance.USER_MAP)
					{
						md.uid = jo.optString("uid");
						md.playerId = jo.optInt("playerId");
						md.level = jo.optInt("level");
						md.allianceName = unicodeToString(jo.optString("guildName"));
						md.allianceLogo = jo.optString("guildLogo");
						md.allianceTitle = jo.optString("guildTitle");
						
						// On the user map the playerId string serves as the dedup key, for example
						// playerId 42 gives key "42". The empty flagName sends addMarkerToMap down
						// the plain-background branch.
						md.allianceId = md.playerId + "";
						md.flagName = "";
					}

					// Each key makes a marker only once until exitMap, so sending the same data
					// again adds nothing. A guildId "7" seen twice, in one array or in two calls,
					// yields one marker.
					if (saveDataToMap(md.allianceId))
					{
						addMarkerToMap(md, bgName);
					}
				}
			}
			
			// "-1" is the reserved key for the player's own position, so that marker is added once
			// with the "hong" background and later calls only refresh other markers.
			markerCurrentFlag = saveDataToMap("-1");
			if (markerCurrentFlag)
			{
				BlitzMapData md = new BlitzMapData();
				md.allianceId = "-1";
				md.longitude = Double.parseDouble(currentlongitude);
				md.latitude = Double.parseDouble(currentlatitude);
				md.flagName = "";
				addMarkerToMap(md, "hong");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty flagName means plain background, halved in size. Any other flagName gets the composed
	 * background-plus-flag image from getBitmap. The title is "当前位置" for the "-1" key and md.name
	 * otherwise.
	 */
	private void addMarkerToMap(BlitzMapData md, String bgName)
	{
		LatLng latlng = new LatLng(md.latitude, md.longitude);

		MarkerOptions markerOption = new MarkerOptions();
		
		Activity act = UnityPlayer.currentActivity;
		// 判断旗子名称是否为空
		if ("".equals(md.flagName))
		{
			Bitmap bitmap = null;
			if ("hong".equals(bgName))
			{
				bitmap = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.hong)).getBitmap();
			}
			else if ("lv".equals(bgName))
			{
				bitmap = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.lv)).getBitmap();
			}
			else if ("lan".equals(bgName))
			{
				bitmap = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.lan)).getBitmap();
			}
			// 缩放
			Matrix matrix = new Matrix();
			// Halving both axes makes, for example, a 64x64 background 32x32. The same scale is
			// used for backgrounds in getBitmap, so plain and flagged markers match in size.
			matrix.postScale(0.5f, 0.5f);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		else
		{
			Bitmap bitmap = getBitmap(act, bgName, md.flagName);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		markerOption.title("-1".equals(md.allianceId) ? "当前位置" : md.name);
		markerOption.position(latlng);
		markerOption.draggable(false);
		Marker marker = tencentMap.addMarker(markerOption);
		// Attaching the whole BlitzMapData lets whoever handles the marker later read its fields
		// without a second lookup.
		marker.setTag(md);
	}
	
	
	private Bitmap getBitmap(Activity act, String bgName,String flagName)
	{
		Bitmap bg = null;
		Bitmap flag = null;
		Bitmap tmpBitmap = null;
		
		if ("hong".equals(bgName))
		{
			// copy(ARGB_8888, true) yields a mutable bitmap, unlike the decoded resource.
			bg = BitmapFactory.decodeResource(act.getResources(), R.drawable.hong).copy(Bitmap.Config.ARGB_8888, true);
		}
		else if ("lv".equals(bgName))
		{
			bg = BitmapFactory.decodeResource(act.getResources(), R.drawable.lv).copy(Bitmap.Config.ARGB_8888, true);
		}
		else if ("lan".equals(bgName))
		{
			bg = BitmapFactory.decodeResource(act.getResources(), R.drawable.lan).copy(Bitmap.Config.ARGB_8888, true);
		}
		
		// Only the ten names icon_allianceflag_01 to _10 are recognised. Any other name leaves
		// flag null and falls to the logging branch below.
		if ("icon_allianceflag_01".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_01)).getBitmap();
		}
		else if ("icon_allianceflag_02".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_02)).getBitmap();
		}
		else if ("icon_allianceflag_03".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_03)).getBitmap();
		}
		else if ("icon_allianceflag_04".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_04)).getBitmap();
		}
		else if ("icon_allianceflag_05".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_05)).getBitmap();
		}
		else if ("icon_allianceflag_06".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_06)).getBitmap();
		}
		else if ("icon_allianceflag_07".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_07)).getBitmap();
		}
		else if ("icon_allianceflag_08".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_08)).getBitmap();
		}
		else if ("icon_allianceflag_09".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_09)).getBitmap();
		}
		else if ("icon_allianceflag_10".equals(flagName))
		{
			flag = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.icon_allianceflag_10)).getBitmap();
		}
		
		if (bg != null && flag != null)
		{
			Matrix bgMatrix = new Matrix();
			bgMatrix.postScale(0.5f, 0.5f);
			Matrix flagMatrix = new Matrix();
			// The flag is scaled to a quarter while the background is halved, so the flag ends up
			// at half the background's relative size. A 64px flag becomes 16px on a 32px
			// background.
			flagMatrix.postScale(0.25f, 0.25f);
			bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), bgMatrix, true);
			flag = Bitmap.createBitmap(flag, 0, 0, flag.getWidth(), flag.getHeight(), flagMatrix, true);
			// 以背景图为底创建合成图
			tmpBitmap = Bitmap.createBitmap(bg);
			Canvas cvs = new Canvas(tmpBitmap);
			Paint paint = new Paint();
			
			paint.setColor(Color.GRAY);
			// 背景填充成透明
			paint.setAlpha(0);
			cvs.drawRect(0, 0, bg.getWidth(), bg.getHeight(), paint);
			
			// 旗帜合并上去
			paint = new Paint();
			// Draws the flag 3px from the left and 2px from the top of the scaled background.
			cvs.drawBitmap(flag, 3, 2, paint);
			cvs.save(Canvas.ALL_SAVE_FLAG);
			cvs.restore();
		}
		else
		{
			Log.d("unity", "bg===" + bgName + "===flagName===" + flagName);
		}
		
		// tmpBitmap is only assigned when both images were found, so it is null otherwise.
		return tmpBitmap;
	}
	
	/**
	 * Clearing placedKeys and both flags makes the next startMapActivityOrUpdateData call
	 * initialise the map again and re-add every marker, including the current position.
	 */
	public void exitMap()
	{
		placedKeys.clear();
		markerCurrentFlag = false;
		startMapActivityFlag = false;
	}
	
	/**
	 * The first call after exitMap initialises the map and parses on the UI thread. Later calls
	 * parse on the UI thread too, after it.
	 */
	public void startMapActivityOrUpdateData(final String mapData, final String currentLatitude, final String currentLongitude, final String bgName)
	{
		// The flag is set on the calling thread before the runnable is posted, so a second call
		// made right away already takes the else branch.
		if (startMapActivityFlag == false)
		{
			startMapActivityFlag = true;
			final MainActivity ma = (MainActivity)UnityPlayer.currentActivity;
			ma.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Initialisation runs before parsing in the same runnable, so the map set-up
					// comes before any marker is added.
					BlitzMapInstance.getInstance().InitMap(mapData, ma.createBundle);
					
					// 转换地图数据
					parseMapDataForJson(mapData, currentLatitude ,currentLongitude ,bgName);
				}
			});
		}
		else
		{
			// Queued after the first call's runnable, so the map exists and placedKeys is only touched
			// on the UI thread.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// 转换地图数据
					parseMapDataForJson(mapData, currentLatitude ,currentLongitude ,bgName);
				}
			});
		}
	}
	
	/**
	 * 该方法用来判断是否需要保存到Map中
	 * @param key
	 * @return
	 */
	private boolean saveDataToMap(String key)
	{
		boolean isSave = false;
		// The key is recorded on first sight, so the method returns true once per key and false
		// for repeats. With "5" then "5", it returns true then false. Keys are compared with
		// equals, so "05" and "5" are different keys.
		if (!placedKeys.containsKey(key))
		{
			isSave = true;
			placedKeys.put(key, key);
		}
		return isSave;
	}
	
	
	/** 
     * Unicode to String 
     * @param str 
     *            the unicode string 
     * @return String 
     */   
	private String unicodeToString(String str)
	{
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");   
        Matcher matcher = pattern.matcher(str);   
        char ch;   
        while (matcher.find())
        {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            // replace swaps every copy of this escape at once. The matcher still scans the
            // unchanged original, so later matches of the same escape find nothing left to
            // replace.
            str = str.replace(matcher.group(1), ch + "");   
        }   
        return str;   
    }
}
