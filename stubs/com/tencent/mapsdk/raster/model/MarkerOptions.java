// Stand-in for the map SDK's marker settings.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
	private BitmapDescriptor icon;
	private LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * The title is dropped here, unlike the map SDK, which keeps it for the marker.
	 */
	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
