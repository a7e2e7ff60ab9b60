/*
 * Opens the map through MicasaUtils as the game does, then plays the map SDK's part by calling the
 * listeners the activity set on TencentMap directly. Markers are found by the allianceId of their
 * BlitzMapData tag, images are checked by single pixels, and what reached the game is read from
 * UnityPlayer's recorded messages. The map is closed after each test so nothing carries over.
 */
package com.lanbetec.micasa;

import static com.lanbetec.micasa.activity.BlitzMapInstance.ALLIANCE_MAP;
import static com.lanbetec.micasa.activity.BlitzMapInstance.USER_MAP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.micasa.activity.MainActivity;
import com.lanbetec.micasa.entity.BlitzMapData;
import com.lanbetec.micasa.util.MicasaUtils;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The map as the game opens it, with events delivered to the listeners set on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	/**
	 * Pixel values the tests expect at sampled points of drawn icons and card images; they must
	 * match the colours of the images the code draws from.
	 */
	private static final int HONG = 0xFFD32F2F, LV = 0xFF388E3C, FLAG_02 = 0xFF9C27B0, FLAG_06 = 0xFFE91E63;
	/**
	 * The name holds a doubled backslash, so after JSON parsing it is still six characters of
	 * escape text; the card check shows the code turns it into the one character it encodes.
	 */
	private static final String GUILD = "{\"guildId\":\"7\",\"name\":\"\\\\u72fc\",\"logo\":\"icon_allianceflag_02\","
			+ "\"memberCount\":5,\"capacity\":30,\"locationX\":39.8,\"locationZ\":116.3}";
	/**
	 * Three players: Ann with full guild data, Bo with no level and an empty guildName, and a
	 * third reusing playerId 2001, which must be dropped so Ann's entry is kept.
	 */
	private static final String PLAYERS = "[{\"playerId\":2001,\"uid\":\"u1\",\"name\":\"Ann\",\"level\":17,\"guildName\":\"Sun\","
			+ "\"guildLogo\":\"icon_allianceflag_06\",\"guildTitle\":\"Leader\",\"locationX\":39.7,\"locationZ\":116.2},"
			+ "{\"playerId\":2002,\"uid\":\"u2\",\"name\":\"Bo\",\"guildName\":\"\"},{\"playerId\":2001,\"uid\":\"u3\"}]";

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@After
	public void closeMap() {
		// Closing through the back button keeps one test's map from carrying over; the messages
		// are cleared afterwards because closing itself sends one.
		View back = activity.findViewById(R.id.back_btn);
		if (back != null) {
			back.performClick();
		}
		UnityPlayer.messages.clear();
	}

	private void open(String json, int type) {
		// Fixed start position and background, so the current-position marker sits at longitude
		// 116.4 and icons show the lv background.
		MicasaUtils.openMapActivity(json, "39.9", "116.4", "lv", type);
	}

	private MapView mapView() {
		return activity.findViewById(R.id.qqmap);
	}

	private List<Marker> markers() {
		return mapView().getMap().markers;
	}

	private Marker marker(String key) {
		for (Marker m : markers()) {
			// The key is the guildId on guild maps, the playerId on player maps, and "-1" for the
			// current position; no match gives null and callers then fail.
			if (key.equals(((BlitzMapData) m.getTag()).allianceId)) {
				return m;
			}
		}
		return null;
	}

	private void tap(String key) {
		mapView().getMap().markerClickListener.onMarkerClick(marker(key));
	}

	private Bitmap icon(String key) {
		return marker(key).getOptions().getIcon().getBitmap();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int pixel(int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	private String lastMessage() {
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void guildMapDrawsFlagOnHalvedBackgroundAndCardShowsSameFlag() {
		open("[" + GUILD + "]", ALLIANCE_MAP);
		// Guild maps open at zoom 11 with two markers, the guild and the current position. In the
		// 60x80 icon, (10,10) lies on the flag and (40,60) on the background; the current-position
		// icon shows HONG at (30,40).
		assertEquals(11, mapView().getMap().zoom);
		assertEquals(2, markers().size());
		Bitmap icon = icon("7");
		assertEquals(60, icon.getWidth());
		assertEquals(80, icon.getHeight());
		assertEquals(FLAG_02, icon.getPixel(10, 10));
		assertEquals(LV, icon.getPixel(40, 60));
		assertEquals(HONG, icon("-1").getPixel(30, 40));
		assertEquals(116.4, marker("-1").getOptions().getPosition().getLongitude(), 0);

		tap("7");
		assertEquals("狼", text(R.id.name));
		assertEquals("5/30", text(R.id.pnum));
		assertEquals(FLAG_02, pixel(R.id.aicon));
	}

	@Test
	public void playerMapPlacesPlainIconOncePerPlayerId() {
		open(PLAYERS, USER_MAP);
		// Three markers: 2001 and 2002 plus the current position, the duplicate 2001 being
		// skipped.
		assertEquals(3, markers().size());
		assertEquals("Ann", ((BlitzMapData) marker("2001").getTag()).name);
		assertEquals(LV, icon("2001").getPixel(10, 10));
		assertEquals(60, icon("2002").getWidth());
	}

	@Test
	public void laterOpenAddsOnlyNewKeysAndKeepsCurrentPosition() {
		open("[" + GUILD + "]", ALLIANCE_MAP);
		// The second open repeats key 7, adds 8 and passes position "10","20"; only 8 is added,
		// giving 3 markers, and the current-position marker stays at 116.4.
		MicasaUtils.openMapActivity("[" + GUILD + "," + GUILD.replace("\"7\"", "\"8\"") + "]", "10", "20", "lv", ALLIANCE_MAP);
		assertEquals(3, markers().size());
		assertNotNull(marker("8"));
		assertEquals(116.4, marker("-1").getOptions().getPosition().getLongitude(), 0);
	}

	@Test
	public void updateFromGameThreadWaitsForMapToOpen() throws InterruptedException {
		Thread game = new Thread(() -> {
			open("[" + GUILD + "]", ALLIANCE_MAP);
			open("[" + GUILD.replace("\"7\"", "\"8\"") + "]", ALLIANCE_MAP);
		});
		game.start();
		// Both calls return on the game thread before the main looper runs anything, so the update
		// sent before the map exists must be kept and applied once it opens.
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, markers().size());
		assertNotNull(marker("8"));
	}

	@Test
	public void emptyMapDataStillPlacesCurrentPosition() {
		// Empty JSON still opens the map without error, placing only the current-position marker.
		open("", ALLIANCE_MAP);
		assertEquals(1, markers().size());
		assertNotNull(marker("-1"));
	}

	@Test
	public void tappingMarkersShowsInfoWindowAndPlayerCard() {
		open(PLAYERS, USER_MAP);
		tap("-1");
		assertTrue(marker("-1").isInfoWindowShown());

		tap("2001");
		assertFalse(marker("-1").isInfoWindowShown());
		assertEquals("17", text(R.id.lv));
		assertEquals("Ann", text(R.id.playername));
		assertEquals("帐号:2001", text(R.id.playerId));
		assertEquals("Sun", text(R.id.aname));
		assertEquals("Leader", text(R.id.atitle));
		assertEquals(FLAG_06, pixel(R.id.alogo));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.aname).getVisibility());

		// Bo's empty guildName makes the guild name, logo and title INVISIBLE, not GONE; tapping
		// Ann again must make them VISIBLE, so each tap sets both states.
		tap("2002");
		assertEquals("Bo", text(R.id.playername));
		for (int id : new int[] {R.id.aname, R.id.alogo, R.id.atitle}) {
			assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
		}

		tap("2001");
		for (int id : new int[] {R.id.aname, R.id.alogo, R.id.atitle}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void cardButtonsCloseMapThenMessageGame() {
		// Each case gives map type, marker key, button and expected message; guild buttons send
		// the guildId, player buttons the uid rather than the playerId, and each click also closes
		// the map.
		Object[][] cases = {{1, "7", R.id.viewall, "ViewDetailInfo(7)"}, {1, "7", R.id.joinAll, "AddGuild(7)"},
				{2, "2001", R.id.viewInfo, "ViewInfoForUser(u1)"}, {2, "2001", R.id.addfriend, "AddFriend(u1)"}};
		for (Object[] c : cases) {
			open((Integer) c[0] == 1 ? "[" + GUILD + "]" : PLAYERS, (Integer) c[0]);
			tap((String) c[1]);
			activity.findViewById((Integer) c[2]).performClick();
			assertNull(activity.findViewById(R.id.qqmap));
			assertEquals("StaticManager." + c[3], lastMessage());
		}
	}

	@Test
	public void cardButtonDoesNothingWithoutId() {
		open("[" + GUILD.replace("\"guildId\":\"7\",", "") + "]", ALLIANCE_MAP);
		// Without a guildId the key is the empty string; the button must then neither close the
		// map nor send anything, and opening alone sends no message.
		tap("");
		activity.findViewById(R.id.viewall).performClick();
		assertNotNull(activity.findViewById(R.id.qqmap));
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void mapTapHidesInfoWindowAndRemovesCardOnlyAfter500ms() {
		open("[" + GUILD + "]", ALLIANCE_MAP);
		TencentMap.OnMapClickListener mapClick = mapView().getMap().mapClickListener;
		tap("-1");
		mapClick.onMapClick(new LatLng(0, 0));
		assertFalse(marker("-1").isInfoWindowShown());

		tap("7");
		// idleFor advances Robolectric's clock: 499 ms after the marker tap a map tap leaves the
		// card, and at 500 ms it removes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		mapClick.onMapClick(new LatLng(0, 0));
		assertNotNull(activity.findViewById(R.id.viewall));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		mapClick.onMapClick(new LatLng(0, 0));
		assertNull(activity.findViewById(R.id.viewall));
	}

	@Test
	public void cameraMoveSendsNewCentre() {
		open("", ALLIANCE_MAP);
		mapView().getMap().cameraChangeListener.onCameraChangeFinish(new CameraPosition(new LatLng(39.5, 116.25)));
		// Longitude comes before latitude in the JSON, both taken from the camera target.
		assertEquals("StaticManager.UpdateAndroidMapData({\"longitude\":116.25,\"latitude\":39.5})", lastMessage());
	}

	@Test
	public void backClosesMapAndNextOpenPlacesEveryMarkerAgain() {
		open("[" + GUILD + "]", ALLIANCE_MAP);
		MapView first = mapView();
		activity.findViewById(R.id.back_btn).performClick();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// After back only the Unity player remains in the content frame, and the game gets
		// closeAndroidMap.
		assertEquals(1, content.getChildCount());
		assertSame(activity.getUnityPlayer(), content.getChildAt(0));
		assertEquals("StaticManager.closeAndroidMap()", lastMessage());

		open("[" + GUILD + "]", ALLIANCE_MAP);
		// A reopen builds a new MapView and places every marker again, unlike a later open while
		// the map is still showing.
		assertNotSame(first, mapView());
		assertEquals(2, markers().size());
	}

	@Test
	public void lifecycleReachesOpenMapView() {
		open("", ALLIANCE_MAP);
		MapView mapView = mapView();
		controller.pause();
		assertEquals("paused", mapView.state);
		controller.resume();
		assertEquals("resumed", mapView.state);
		controller.pause().stop();
		assertEquals("stopped", mapView.state);
		controller.destroy();
		assertEquals("destroyed", mapView.state);
	}
}
