/*
 * Drives EarthAtNight3DLiveWallpaperActivity under Robolectric and checks that each control writes
 * its value to the default SharedPreferences, and that the activity keeps its bounds, toasts and
 * CANMODIFY and ACTIVITY_ON flags. Each test starts from the resumed activity built in setUp; some
 * rebuild it after writing preferences to check what it loads. The expected numbers show the step
 * sizes: rotation, zoom and up/down each move by 0.1. The paused executor holds any AsyncTask, so
 * the task queued on destroy never runs.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarthAtNight3DLiveWallpaperActivityTest {

	// Holds the page-counter task, so that nothing leaves this machine.
	private final PausedExecutorService executor = new PausedExecutorService();
	private ActivityController<EarthAtNight3DLiveWallpaperActivity> controller;
	private EarthAtNight3DLiveWallpaperActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Must come before the activity is built, so that every AsyncTask it starts goes to the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// setup runs create, start and resume, so each test begins with the activity shown.
		controller = Robolectric.buildActivity(EarthAtNight3DLiveWallpaperActivity.class).setup();
		activity = controller.get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Runs main-looper work queued during setup, such as spinner selection callbacks, before
		// any test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(android.view.View v, int action) {
		// The event is at x 0, y 0 with no meta state; only the action varies between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void opensWithDefaults() {
		// Defaults as the activity formats them, with two decimals.
		assertEquals("0.40", activity.earthrotation_tv.getText().toString());
		assertEquals("4.40", activity.satellitezoominout_tv.getText().toString());
		assertEquals("2.50", activity.satellitemoveupdown_tv.getText().toString());
		assertTrue(activity.satelliterotation_checkbox.isChecked());
		assertTrue(activity.movingstarfield_checkbox.isChecked());
		assertTrue(activity.appollosoyuz_checkbox.isChecked());
		assertEquals(3, activity.lightcolor_spinner.getCount());
		assertEquals(2, activity.texturequality_spinner.getCount());
		assertEquals(0, activity.lightcolor_spinner.getSelectedItemPosition());
		assertTrue(activity.findViewById(R.id.adwhirl_layout) != null);
	}

	@Test
	public void opensWithStoredValues() {
		// commit writes synchronously, so the activity built next reads these values.
		prefs.edit().putFloat("PREFS_FLOAT_EARTH_ROTATION", 1.5f)
				.putBoolean("PREFS_BOOLEAN_MOVINGSTARFIELD", false).commit();
		// A new activity is needed because the one from setUp has already read its values.
		activity = Robolectric.buildActivity(EarthAtNight3DLiveWallpaperActivity.class).setup().get();
		assertEquals("1.50", activity.earthrotation_tv.getText().toString());
		assertFalse(activity.movingstarfield_checkbox.isChecked());
		// Keys that were not stored keep their defaults.
		assertTrue(activity.satelliterotation_checkbox.isChecked());
	}

	@Test
	public void earthRotationStepsAndStopsAtMin() {
		activity.earthrotatefast_button.performClick();
		// One click from the 0.40 default gives 0.50.
		assertEquals(0.5f, prefs.getFloat("PREFS_FLOAT_EARTH_ROTATION", 0), 0.001f);
		assertEquals("0.50", activity.earthrotation_tv.getText().toString());
		// Six clicks from 0.50 are more than enough to reach the minimum; the value is only
		// checked to be below 0.11, not for an exact number.
		for (int i = 0; i < 6; i++) {
			activity.earthrotateslow_button.performClick();
		}
		float min = prefs.getFloat("PREFS_FLOAT_EARTH_ROTATION", 0);
		assertTrue(min < 0.11f);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Min :"));
		activity.earthrotateslow_button.performClick();
		// At the minimum, another click leaves the stored value unchanged, checked with zero
		// tolerance.
		assertEquals(min, prefs.getFloat("PREFS_FLOAT_EARTH_ROTATION", 0), 0f);
	}

	@Test
	public void earthRotationStopsAtMax() {
		// Setting the field directly puts the value at the maximum without clicking up to it.
		activity.current_earthrotation = 20.0f;
		activity.earthrotatefast_button.performClick();
		assertEquals("Max:20.00", ShadowToast.getTextOfLatestToast());
		// At a bound nothing is written, so the key is still absent.
		assertFalse(prefs.contains("PREFS_FLOAT_EARTH_ROTATION"));
	}

	@Test
	public void zoomStepsOnTouchDownAndRaisesFlagWhilePressed() {
		// Zoom reacts to touch down, not to a click: zoom-in lowers the value from 4.40 to 4.30.
		touch(activity.satellitezoomin_button, MotionEvent.ACTION_DOWN);
		assertEquals(4.3f, prefs.getFloat("PREFS_FLOAT_SATELLITE_ZOOMINOUT", 0), 0.001f);
		assertEquals("4.30", activity.satellitezoominout_tv.getText().toString());
		// Touch down raises the flag and ACTION_UP clears it, so it is set only while the button
		// is held.
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", false));
		touch(activity.satellitezoomin_button, MotionEvent.ACTION_UP);
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", true));

		touch(activity.satellitezoomout_button, MotionEvent.ACTION_DOWN);
		// Zoom-out raises the value back from 4.30 to 4.40.
		assertEquals(4.4f, prefs.getFloat("PREFS_FLOAT_SATELLITE_ZOOMINOUT", 0), 0.001f);
	}

	@Test
	public void zoomStopsAtBounds() {
		// The zoom bounds are 2.80 and 10.00, and neither bound stores a value.
		activity.current_satellitezoominout = 2.8f;
		touch(activity.satellitezoomin_button, MotionEvent.ACTION_DOWN);
		assertEquals("Min :2.80", ShadowToast.getTextOfLatestToast());
		activity.current_satellitezoominout = 10.0f;
		touch(activity.satellitezoomout_button, MotionEvent.ACTION_DOWN);
		assertEquals("Max:10.00", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("PREFS_FLOAT_SATELLITE_ZOOMINOUT"));
		// Touch down raises the flag even when the value cannot change.
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", false));
	}

	@Test
	public void moveUpAndDownStepAndStopAtBounds() {
		// Up and down step by 0.1 from 2.50, within the bounds -5.00 and 5.00.
		activity.satellitemoveup_button.performClick();
		assertEquals(2.6f, prefs.getFloat("PREFS_FLOAT_SATELLITE_MOVEUPDOWN", 0), 0.001f);
		assertEquals("2.60", activity.satellitemoveupdown_tv.getText().toString());
		activity.satellitemovedown_button.performClick();
		assertEquals(2.5f, prefs.getFloat("PREFS_FLOAT_SATELLITE_MOVEUPDOWN", 0), 0.001f);

		activity.current_satellitemoveupdown = 5.0f;
		activity.satellitemoveup_button.performClick();
		assertEquals("Max:5.00", ShadowToast.getTextOfLatestToast());
		activity.current_satellitemoveupdown = -5.0f;
		activity.satellitemovedown_button.performClick();
		assertEquals("Min :-5.00", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkboxesStoreTheirState() {
		// All three boxes start checked, so one click each stores false, and a second click stores
		// true again.
		activity.satelliterotation_checkbox.performClick();
		activity.movingstarfield_checkbox.performClick();
		activity.appollosoyuz_checkbox.performClick();
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_SATELLITE_ROTATION", true));
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_MOVINGSTARFIELD", true));
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_APOLLOSOYUZ", true));
		activity.appollosoyuz_checkbox.performClick();
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_APOLLOSOYUZ", false));
	}

	/** Selects as a user does: the spinner reports the selection to its listener on layout. */
	private void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// Idling the looper delivers the new selection to the spinner's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void proLightColourIsPutBackStoredAsFirstAndOpensGoProDialog() {
		// With the key removed, getInt's -1 default shows whether the activity wrote the key.
		prefs.edit().remove("PREFS_INT_LIGHTCOLOR").commit();
		// Position 2 is a pro-only colour, so the activity puts the spinner back to 0 and stores
		// 0.
		select(activity.lightcolor_spinner, 2);
		assertEquals(0, activity.lightcolor_spinner.getSelectedItemPosition());
		assertEquals(0, prefs.getInt("PREFS_INT_LIGHTCOLOR", -1));
		// The flag goes up right after the selection, and a delayed step clears it, as checked
		// after 500 ms below.
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR", false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Do you want to GO PRO?", shadowOf(dialog).getMessage().toString());

		// The positive button opens the market page of the pro version.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().endsWith("earthatnight3dprolivewallpaper"));

		// Moving the main looper's clock on by 500 ms runs the delayed step that clears the flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR", true));
	}

	@Test
	public void proTextureQualityIsPutBackAndNoClosesTheDialog() {
		prefs.edit().remove("PREFS_INT_TEXTUREQUALITY").commit();
		// Position 1 of the two texture qualities is put back to 0 in the same way.
		select(activity.texturequality_spinner, 1);
		assertEquals(0, activity.texturequality_spinner.getSelectedItemPosition());
		assertEquals(0, prefs.getInt("PREFS_INT_TEXTUREQUALITY", -1));
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY", false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog and starts no activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY", true));
	}

	@Test
	public void buttonsOpenChooserAndMarketPages() {
		// The chooser is started for a result, so it is read with getNextStartedActivityForResult.
		activity.livewallpapers_button.performClick();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		activity.morelivewallpapers_button.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.startsWith("http://market.android.com/details?id="));
		activity.gopro_button.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.endsWith("earthatnight3dprolivewallpaper"));
	}

	@Test
	public void activityOnWhileShownAndCounterHitOnDestroy() {
		// The activity raises ACTIVITY_ON while resumed and clears it on pause.
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_ACTIVITY_ON", false));
		// Raises the zoom flag so that the check after pause shows pause clears it.
		touch(activity.satellitezoomin_button, MotionEvent.ACTION_DOWN);
		controller.pause();
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_ACTIVITY_ON", true));
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", true));
		controller.resume();
		assertTrue(prefs.getBoolean("PREFS_BOOLEAN_ACTIVITY_ON", false));

		controller.pause().stop();
		// Raises the flag again while stopped, to show that destroy also clears it.
		touch(activity.satellitezoomin_button, MotionEvent.ACTION_DOWN);
		// Nothing is queued before destroy; destroy queues a task, which the paused executor
		// holds.
		assertFalse(executor.hasQueuedTasks());
		controller.destroy();
		assertFalse(prefs.getBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", true));
		assertTrue(executor.hasQueuedTasks());
	}
}
