/*
 * Checks how the manifest's start activity passes lifecycle and input events to listeners
 * registered through its static methods. Each test builds the activity with launch(), registers
 * lambdas that record into got, drives the activity with Robolectric's controller and compares the
 * record. The tests expect listeners to run in registration order and a listener registered twice
 * to run twice. They also expect the saved bundle to survive recreate(), and destroy to run its
 * listeners before clearing every list.
 */
package com.zenbevio.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverrideActivityTest {
	/**
	 * Records what the listeners saw, in call order; JUnit builds a new test instance for each
	 * method, so each test starts empty.
	 */
	final List<Object> got = new ArrayList<>();

	/** Builds the activity that the launch intent names, as Android does. */
	static ActivityController<overrideActivity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// If the manifest declares no launcher activity, intent is null and this throws; a
		// launcher class that is not an overrideActivity makes asSubclass throw
		// ClassCastException.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(overrideActivity.class), intent);
	}

	/**
	 * Registers one listener of each of the five kinds, each recording only its kind's name.
	 */
	void registerEach() {
		overrideActivity.registerOnSaveInstanceSataeCBFunc(out -> got.add("save"));
		overrideActivity.registerOnActivityResultCBFunc((code, result, data) -> got.add("result"));
		overrideActivity.registerOnKeyDownEventCBFunc((code, event) -> got.add("key"));
		overrideActivity.registerOnResumeEvent(() -> got.add("resume"));
		overrideActivity.registerOnDestroyEventCBFunc(() -> got.add("destroy"));
	}

	@Test
	public void startsFromManifestAndPassesEventsOn() throws Exception {
		ActivityController<overrideActivity> controller = launch().create();
		controller.start().resume().get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void saveStateListenersWriteIntoTheBundleKeptAfterRecreate() throws Exception {
		ActivityController<overrideActivity> controller = launch().create().start().resume();
		// Nothing has been saved before the first recreate, so the getter starts null.
		assertNull(overrideActivity.getSavedInstanceState());
		overrideActivity.registerOnSaveInstanceSataeCBFunc(out -> { out.putInt("a", 1); return true; });
		overrideActivity.registerOnSaveInstanceSataeCBFunc(out -> { out.putInt("b", 2); return true; });
		controller.recreate();
		Bundle saved = overrideActivity.getSavedInstanceState();
		// getInt yields 0 for a missing key, so the sum is 3 only if both listeners wrote into the
		// same bundle; a alone would give 1, b alone 2.
		assertEquals(3, saved.getInt("a") + saved.getInt("b"));
	}

	@Test
	public void everyResultListenerGetsTheResult() throws Exception {
		Activity activity = launch().create().start().resume().get();
		Intent request = new Intent("pick"), data = new Intent("picked");
		overrideActivity.cbEvent listener = (code, result, intent) -> got.add(List.of(code, result, intent));
		overrideActivity.registerOnActivityResultCBFunc(listener);
		// The same listener is registered twice and two calls are expected, so duplicates are
		// kept.
		overrideActivity.registerOnActivityResultCBFunc(listener);
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		List<Object> expected = List.of(7, Activity.RESULT_OK, data);
		assertEquals(List.of(expected, expected), got);
	}

	@Test
	public void everyKeyDownListenerGetsTheKeyAndTheActivityReturnsItsOwnValue() throws Exception {
		Activity activity = launch().create().start().resume().get();
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// Using & rather than && makes both adds run; the listener returns true, yet the assertion
		// below expects dispatchKeyEvent to return false.
		overrideActivity.cbKeyDownEvent listener = (code, e) -> got.add(code) & got.add(e);
		overrideActivity.registerOnKeyDownEventCBFunc(listener);
		overrideActivity.registerOnKeyDownEventCBFunc(listener);
		assertFalse(activity.dispatchKeyEvent(event));
		assertEquals(List.of(KeyEvent.KEYCODE_A, event, KeyEvent.KEYCODE_A, event), got);
	}

	@Test
	public void resumeListenersRunEachTimeTheActivityResumes() throws Exception {
		ActivityController<overrideActivity> controller = launch().create();
		overrideActivity.registerOnResumeEvent(() -> got.add("one"));
		overrideActivity.registerOnResumeEvent(() -> got.add("two"));
		// Two resumes with two listeners give four entries, in registration order each time.
		controller.start().resume().pause().stop().restart().resume();
		assertEquals(List.of("one", "two", "one", "two"), got);
	}

	@Test
	public void destroyListenersRunThenEverythingIsDropped() throws Exception {
		// Calling recreate() first means a saved state exists when destroy runs, and get() then
		// returns the new activity.
		ActivityController<overrideActivity> controller = launch().create().start().resume().recreate();
		overrideActivity activity = controller.get();
		overrideActivity.registerOnDestroyEventCBFunc(() -> got.add(overrideActivity.getSavedInstanceState()));
		registerEach();
		controller.pause().stop().destroy();
		// The saved-state listener was registered first, so its entry comes before "destroy", and
		// it saw the activity's mSavedInstState.
		assertEquals(List.of(activity.mSavedInstState, "destroy"), got);
		assertNull(overrideActivity.getSavedInstanceState());
		assertEquals(0, activity.onDestoryListeners.size() + activity.onResumeListeners.size() + activity.onKeyDownListeners.size()
				+ activity.onSaveInstStateListeners.size() + activity.onActivityResultListeners.size());
	}

	@Test
	public void registerWithNoActivityIsDroppedAndListenersDieWithTheirActivity() throws Exception {
		ActivityController<overrideActivity> old = launch().create();
		registerEach();
		// The old activity's destroy listener adds the only expected entry; the listeners
		// registered after this destroy are expected never to run.
		old.destroy();
		registerEach();
		ActivityController<overrideActivity> controller = launch().create().start().resume();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		controller.recreate().pause().stop().destroy();
		assertEquals(List.of("destroy"), got);
	}
}
