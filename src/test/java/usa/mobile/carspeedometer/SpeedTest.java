/*
 * Robolectric tests for Speed: each writes the options Setting would save, builds the screen, then
 * feeds GPS fixes and provider changes through the shadow LocationManager. They check the
 * displayed number, its colour, vibration, mirroring, the GPS dialogs and lifecycle cleanup.
 * open() must write the preferences before building the activity, because Speed reads them only
 * while being set up. fix() and gpsEnabled() idle the main looper so posted callbacks have run
 * before a test asserts.
 */
package usa.mobile.carspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

	/**
	 * Expected text colours: RED for at or over the limit, CYAN for below it.
	 */
	static final int RED = Color.parseColor("#FF0000");
	static final int CYAN = Color.parseColor("#05f0ff");

	ActivityController<Speed> controller;
	Speed speed;
	TextView ss;
	LocationManager gps;

	/**
	 * It may be called twice in one test: the second call overwrites the options and replaces
	 * every field with a new activity.
	 */
	void open(String limit, String vib, String ref, int sp) {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("limit", limit).putString("vib", vib).putString("ref", ref).putInt("sp", sp).commit();
		controller = Robolectric.buildActivity(Speed.class).setup();
		speed = controller.get();
		ss = speed.findViewById(R.id.ss);
		gps = (LocationManager) speed.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Feeds one GPS fix, a second after the last one; a null speed gives a fix without speed. */
	void fix(Float metresPerSecond) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		if (metresPerSecond != null) {
			loc.setSpeed(metresPerSecond);
		}
		// Advancing the clock before stamping the fix spaces consecutive fixes one second apart,
		// matching the 1000 ms interval Speed requests.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(gps).simulateLocation(loc);
		ShadowLooper.idleMainLooper();
	}

	long vibrated() {
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// This is the duration of the last vibrate call, or 0 if nothing vibrated.
		return shadowOf(v).getMilliseconds();
	}

	void gpsEnabled(boolean on) {
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void liveSpeedShowsKmPerHour() {
		open("No", "No", "No", 0);
		// Before the first fix the text is a padded "  0  ".
		assertEquals("  0  ", ss.getText().toString());
		assertTrue(shadowOf(ss.getTypeface()).getFontDescription().getFamilyName().endsWith("digit.TTF"));
		assertEquals("km/h", ((TextView) speed.findViewById(R.id.sd)).getText().toString());
		assertEquals(1000, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

		fix(13.9f);
		// Speed is in metres per second times 3.6: 13.9 × 3.6 = 50.04, shown as "50".
		assertEquals("50", ss.getText().toString());
	}

	@Test
	public void fixesWithoutSpeedChangeNothing() {
		open("No", "No", "No", 0);
		fix(27.8f);
		fix(null);
		// 27.8 m/s is 100.08 km/h, shown as "100"; a later fix without speed leaves it there
		// instead of showing 0.
		assertEquals("100", ss.getText().toString());
	}

	@Test
	public void reachingTheLimitTurnsRedAndVibratesBelowItCyan() {
		open("Yes", "Yes", "No", 50);
		// 50.04 km/h against a 50 km/h limit turns the number red and vibrates for 900 ms.
		fix(13.9f);
		assertEquals(RED, ss.getCurrentTextColor());
		assertEquals(900, vibrated());

		// 5 m/s is 18 km/h, below 50, so the colour returns to cyan.
		fix(5f);
		assertEquals("18", ss.getText().toString());
		assertEquals(CYAN, ss.getCurrentTextColor());
	}

	@Test
	public void vibratesOnlyWithBothLimitAndVibrationOn() {
		open("No", "Yes", "No", 0);
		fix(27.8f);
		// With limit off, vibration alone changes nothing.
		assertNotEquals(RED, ss.getCurrentTextColor());

		open("Yes", "No", "No", 10);
		fix(27.8f);
		assertEquals(RED, ss.getCurrentTextColor());
		// The limit is 10 and 100 km/h exceeds it, so the number is red, but vibration is off; the
		// first screen had limit off and never vibrated either.
		assertEquals(0, vibrated());
	}

	@Test
	public void mirrorModeFlipsSpeedAndUnit() {
		open("No", "No", "Yes", 0);
		assertEquals(-1f, ss.getScaleX(), 0f);
		assertEquals(-1f, speed.findViewById(R.id.sd).getScaleX(), 0f);
	}

	@Test
	public void gpsOffAsksToActivateItAndOnToasts() {
		open("No", "No", "No", 0);
		// Turning the provider off shows the "GPS Error" dialog, and turning it back on toasts
		// "Gps Enabled" while that dialog stays open.
		gpsEnabled(false);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS Error", shadowOf(alert).getTitle().toString());

		gpsEnabled(true);
		assertEquals("Gps Enabled", ShadowToast.getTextOfLatestToast());

		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button opens the system location settings and closes Speed.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(speed).getNextStartedActivity().getAction());
		assertTrue(speed.isFinishing());
	}

	@Test
	public void gpsDialogCloseGoesBack() {
		open("No", "No", "No", 0);
		gpsEnabled(false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The negative button only closes Speed and starts nothing.
		assertNull(shadowOf(speed).getNextStartedActivity());
		assertTrue(speed.isFinishing());
	}

	@Test
	public void screenKeptOnAndGpsStoppedWhileAway() {
		open("No", "No", "No", 0);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// Pausing removes the location listener and stopping releases the wake lock; restart and
		// resume take both back.
		controller.pause();
		assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
		controller.stop();
		assertFalse(lock.isHeld());

		controller.restart().resume();
		assertTrue(lock.isHeld());
		assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
	}

}
