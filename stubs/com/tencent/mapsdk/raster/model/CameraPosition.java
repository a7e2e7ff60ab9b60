// Stand-in for the map SDK's camera position.
package com.tencent.mapsdk.raster.model;

public class CameraPosition {
	private final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}

	public LatLng getTarget() {
		return target;
	}
}
