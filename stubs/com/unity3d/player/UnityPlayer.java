// Stand-in for the Unity engine's player view; Unity itself is not here.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;
	/** Each message sent to the game, in order, as "object.method(text)". */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	/**
	 * Unity would call that GameObject's method; this stub only records and prints it.
	 */
	public static void UnitySendMessage(String object, String method, String text) {
		String line = object + "." + method + "(" + text + ")";
		messages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
