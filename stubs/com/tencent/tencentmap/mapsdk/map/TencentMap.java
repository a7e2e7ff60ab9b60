// Stand-in for the map SDK's map: it keeps its zoom, its listeners and each marker added.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapCameraChangeListener {
		void onCameraChange(CameraPosition cameraPosition);

		void onCameraChangeFinish(CameraPosition cameraPosition);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public int zoom;
	/**
	 * Nothing in this stub ever calls these listeners, whereas the map SDK calls them on taps and
	 * camera moves.
	 */
	public OnMarkerClickListener markerClickListener;
	public OnMapCameraChangeListener cameraChangeListener;
	public OnMapClickListener mapClickListener;
	public final List<Marker> markers = new ArrayList<Marker>();

	public void setZoom(int level) {
		zoom = level;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
}
