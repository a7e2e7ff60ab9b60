// Stand-in for the map SDK's marker: it keeps its options, its tag and whether its info window shows.
package com.tencent.mapsdk.raster.model;

public class Marker {
	private final MarkerOptions options;
	private Object tag;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
