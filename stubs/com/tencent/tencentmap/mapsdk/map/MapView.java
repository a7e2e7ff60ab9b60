// Stand-in for the map SDK's view: it draws no tiles and only keeps its map and its lifecycle state.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final TencentMap map = new TencentMap();
	/** The last lifecycle call: created, resumed, paused, stopped or destroyed. */
	public String state = "";

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		state = "created";
	}

	public void onResume() {
		state = "resumed";
	}

	public void onPause() {
		state = "paused";
	}

	public void onStop() {
		state = "stopped";
	}

	public void onDestroy() {
		state = "destroyed";
	}
}
