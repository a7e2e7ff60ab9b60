/*
 * Sets up MainActivity, hands openMapActivity a JSON map read from disk with a start position,
 * background name and map type, drains the main looper, then prints each marker on the map view
 * with its tag's id and name, its position and its icon size.
 */
package com.lanbetec.micasa;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lanbetec.micasa.activity.MainActivity;
import com.lanbetec.micasa.entity.BlitzMapData;
import com.lanbetec.micasa.util.MicasaUtils;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host starts MainActivity, then this does the game's part. It reads the map file and
 * type given as -Dmap and -Dtype (lat, lng and bg have defaults) and opens the map. It prints each marker
 * placed, and the Unity stand-in prints each message sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
	@Test
	public void openMap() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the whole file as UTF-8; a missing path throws and ends the run before any map
		// opens.
		String json = new String(Files.readAllBytes(Paths.get(System.getProperty("map", "example/guild_map.json"))), StandardCharsets.UTF_8);
		MicasaUtils.openMapActivity(json, System.getProperty("lat", "39.9"), System.getProperty("lng", "116.4"),
				System.getProperty("bg", "lan"), Integer.parseInt(System.getProperty("type", "1")));
		// Runs whatever the open call queued on the main looper, so the map view and its markers
		// exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		MapView mapView = activity.findViewById(R.id.qqmap);
		for (Marker marker : mapView.getMap().markers) {
			BlitzMapData md = (BlitzMapData) marker.getTag();
			Bitmap icon = marker.getOptions().getIcon().getBitmap();
			System.out.println("marker " + md.allianceId + " " + md.name + " at " + marker.getOptions().getPosition()
					+ ", icon " + icon.getWidth() + "x" + icon.getHeight());
		}
	}
}
