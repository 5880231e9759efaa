/*
 * Launches the manifest's start activity under Robolectric and registers one printing listener of
 * each kind. It then drives a result, a key press, a recreate and a teardown, so the console shows
 * which listener each event reaches.
 */
package com.zenbevio.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: Android (Robolectric) launches the activity; the listeners play a game's scripts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	/**
	 * Prints the line and returns true, so a call can serve as the boolean that a listener lambda
	 * returns.
	 */
	static boolean say(String line) {
		System.out.println(line);
		return true;
	}

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		// Only create() runs before registering, because the other tests expect registrations made
		// with no live activity to be dropped.
		ActivityController<overrideActivity> controller = OverrideActivityTest.launch().create();
		overrideActivity.registerOnSaveInstanceSataeCBFunc(out -> { out.putString("score", "42"); return say("save-state listener wrote score=42"); });
		overrideActivity.registerOnActivityResultCBFunc((request, result, data) -> say("result listener got " + request + ", " + result + ", " + data));
		overrideActivity.registerOnKeyDownEventCBFunc((code, event) -> say("key listener got " + code));
		overrideActivity.registerOnResumeEvent(() -> say("resume listener ran"));
		overrideActivity.registerOnDestroyEventCBFunc(() -> say("destroy listener ran"));
		Activity activity = controller.start().resume().get();
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// Delivers RESULT_OK (-1) for request code 7, so the result listener prints 7, -1 and the
		// data intent.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		say("rotating");
		// Recreating runs the save-state listener, which puts score into the bundle read back on
		// the next line.
		controller.recreate();
		say("after the rotation getSavedInstanceState() holds score=" + overrideActivity.getSavedInstanceState().getString("score"));
		controller.pause().stop().destroy();
	}
}
