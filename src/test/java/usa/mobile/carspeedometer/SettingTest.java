/*
 * Robolectric tests that drive the start and settings screens through their views, then check what
 * lands in the "data" SharedPreferences, in toasts and in dialogs. Because the saved values are
 * then read back by a freshly built Speed, they also pin the format shared by both screens. open()
 * keeps the ActivityController in a field so a test can later push the same activity through
 * pause, stop and destroy. Robolectric gives each test a fresh application, so every test starts
 * with empty preferences.
 */
package usa.mobile.carspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * JUnit builds a new instance per test, so this handle always points at the current test's
	 * preferences file.
	 */
	SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	ActivityController<Setting> controller;

	Setting open() {
		// setup() runs create, start and resume, so the views and the saved options are in place
		// when this returns.
		controller = Robolectric.buildActivity(Setting.class).setup();
		return controller.get();
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	void save(Setting a) {
		// The first child of the content frame is the inflated layout root, and save() clicks its
		// last child. Reordering that layout so another view comes last breaks every test that
		// saves.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(root.getChildCount() - 1).performClick();
	}

	String dialogTitle() {
		// Reads the most recently shown dialog; if none was shown yet this throws a
		// NullPointerException instead of failing an assertion.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void launcherOpensSpeedSettingsAndRating() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("usa.mobile.carspeedometer");
		// Resolving the launch intent from the manifest proves First is the launcher entry point.
		assertEquals(First.class.getName(), launch.getComponent().getClassName());
		First first = Robolectric.buildActivity(First.class, launch).setup().get();

		click(first, R.id.c);
		// getNextStartedActivity removes the intent it returns, so the next assertion sees only
		// the intent started by its own click.
		assertEquals(Speed.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		click(first, R.id.f);
		assertEquals(Setting.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		click(first, R.id.rate);
		assertEquals("Rate this app", dialogTitle());
	}

	@Test
	public void savesOptionsThatSpeedThenFollows() {
		Setting a = open();
		ToggleButton sla = a.findViewById(R.id.sla_tb);
		// The toggle starts off and labelled "No", and the row l2 stays hidden until limit alerts
		// are on.
		assertEquals("No", sla.getText().toString());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.l2).getVisibility());

		click(a, R.id.sla_tb);
		assertEquals("Yes", sla.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.l2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.l1).getVisibility());
		((EditText) a.findViewById(R.id.speed)).setText("80");
		click(a, R.id.vib_tb);
		click(a, R.id.ref_tb);
		save(a);

		// Options are stored as the strings "Yes" and "No", while the limit "sp" is an int parsed
		// from the text field.
		assertEquals("Yes", data.getString("limit", null));
		assertEquals("Yes", data.getString("vib", null));
		assertEquals("Yes", data.getString("ref", null));
		assertEquals(80, data.getInt("sp", 0));
		assertEquals("settings saved", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
		// Four seconds is when the delayed rating dialog would appear, so this checks that a
		// destroyed screen never shows it.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Speed speed = Robolectric.buildActivity(Speed.class).setup().get();
		// The mirrored speed (scale -1) proves that Speed reads "ref" from the same file Setting
		// writes.
		assertEquals(-1f, speed.findViewById(R.id.ss).getScaleX(), 0f);
	}

	@Test
	public void limitOnWithEmptyOrOverlongFieldSavesNothingAndAlerts() {
		Setting a = open();
		click(a, R.id.sla_tb);
		save(a);
		// An empty speed field with limit on writes no key at all, shows an error dialog and keeps
		// the screen open.
		assertFalse(data.contains("limit"));
		assertEquals("speed value error", dialogTitle());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.speed)).setText("99999999999");
		save(a);
		assertFalse(data.contains("limit"));
		assertFalse(a.isFinishing());

		click(a, R.id.sla_tb);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.l2).getVisibility());
		// With limit off the bad text is not checked, and only "No" is stored.
		save(a);
		assertEquals("No", data.getString("limit", null));
	}

	@Test
	public void reopenedSettingsShowSavedOptions() {
		// commit() writes synchronously, so the values exist before onCreate reads them.
		data.edit().putString("limit", "Yes").putString("vib", "Yes").putString("ref", "Yes").putInt("sp", 70).commit();
		Setting a = open();
		assertTrue(((ToggleButton) a.findViewById(R.id.sla_tb)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.vib_tb)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.ref_tb)).isChecked());
		assertEquals("70", ((EditText) a.findViewById(R.id.speed)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.l2).getVisibility());
	}

	@Test
	public void ratingDialogAfterFourSecondsOpensStorePage() {
		Setting a = open();
		// At 3900 ms no dialog has appeared; the extra 100 ms reaches 4000 ms, when it shows.
		ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(a.getString(R.string.rta_dialog_title), dialogTitle());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the package name.
		assertEquals("market://details?id=usa.mobile.carspeedometer", store.getDataString());
	}

}
