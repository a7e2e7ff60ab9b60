/*
 * Checks MainActivity's launch and the MicasaUtils calls the game makes by reading what the
 * sign-in, ad and Unity classes recorded: start-up settings, the content view, lifecycle
 * forwarding to ads, the version lookup, ad login data and profile messages.
 */
package com.lanbetec.micasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.lanbetec.micasa.activity.MainActivity;
import com.lanbetec.micasa.util.MicasaUtils;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.singlegame.adsdk.AdSDK;
import com.tencnet.gcloud.msdk.MsdkPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The activity as the host starts it, MicasaUtils as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own activity already taken
	 * through create, start and resume.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@Test
	public void launchInitialisesSignInShowsUnityAndForwardsLifecycleToAds() {
		assertEquals(MainActivity.QQAPPID, MsdkPlugin.Instance.info.QQAppId);
		assertEquals(MainActivity.WXAPPID, MsdkPlugin.Instance.info.WXAppId);
		assertEquals("YOUR_MSDK_KEY", MsdkPlugin.Instance.info.MsdkKey);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.getUnityPlayer(), content.getChildAt(0));

		controller.pause();
		assertTrue(AdSDK.paused);
		controller.resume();
		assertFalse(AdSDK.paused);
		// Set by hand so that the destroy below, which must clear it, shows that onDestroy reaches
		// AdSDK.uninit.
		AdSDK.initialized = true;
		controller.pause().stop().destroy();
		assertFalse(AdSDK.initialized);
	}

	@Test
	public void appVersionIsTheManifestVersionName() {
		assertEquals("1.0", MicasaUtils.getAppVersion(activity));
		// With the package gone the lookup fails, and getAppVersion must return the empty string
		// instead of throwing.
		shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
		assertEquals("", MicasaUtils.getAppVersion(activity));
	}

	@Test
	public void adsGetActivityVersionLoginAndFloatingView() {
		MicasaUtils.initAdSdk();
		assertSame(activity, AdSDK.activity);
		assertEquals("1.0", AdSDK.versionName);

		// The first argument picks the app id handed to the ad SDK: "1" gives the WeChat id and
		// "2" the QQ id; the open id passes through unchanged.
		MicasaUtils.setAdLoginData("1", "wx-open", 2);
		assertEquals(MainActivity.WXAPPID, AdSDK.appId);
		assertEquals("wx-open", AdSDK.openId);
		MicasaUtils.setAdLoginData("2", "qq-open", 1);
		assertEquals(MainActivity.QQAPPID, AdSDK.appId);

		MicasaUtils.ShowFloatView();
		assertTrue(AdSDK.floatingViewShown);
		MicasaUtils.HideFloatView();
		assertFalse(AdSDK.floatingViewShown);
	}

	@Test
	public void profileQuerySendsOneMessagePerSignedInPersonAndNothingWhenNobodyIs() {
		// The message list is static and may hold lines from earlier tests, so it is emptied
		// before counting.
		UnityPlayer.messages.clear();
		for (String name : new String[] {"Ann", "Bo"}) {
			PersonInfo person = new PersonInfo();
			person.nickName = name;
			person.gender = "1";
			person.pictureSmall = name + "-s";
			person.pictureMiddle = name + "-m";
			person.pictureLarge = name + "-l";
			WGPlatform.signIn(false, person);
		}
		MicasaUtils.queryQQInfo();
		assertEquals(2, UnityPlayer.messages.size());
		assertEquals("StaticManager.queryLoginInfo({\"nickName\":\"Bo\",\"gender\":\"1\",\"pictureSmall\":\"Bo-s\","
				+ "\"pictureMiddle\":\"Bo-m\",\"pictureLarge\":\"Bo-l\"})", UnityPlayer.messages.get(1));

		// Nobody is signed in on WeChat, so the answer is empty and no message may be added: the
		// count stays 2.
		MicasaUtils.queryWXInfo();
		assertEquals(2, UnityPlayer.messages.size());
	}
}
