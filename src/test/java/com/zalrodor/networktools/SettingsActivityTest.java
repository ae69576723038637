/*
 * Robolectric tests of the settings screen. List preferences show their stored value as the
 * summary. Picking a new theme finishes settings and makes the next main screen restart itself in
 * that theme. The app, more and privacy entries start view or launcher intents. Rows are tapped
 * through the preference list, and list dialogs are answered through ShadowDialog. A URL only
 * opens once a dummy viewer is registered for it with the shadow package manager.
 */
package com.zalrodor.networktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());


	private static SettingsActivity start () {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}


	/**
	 * Taps the preference's row in the settings list.
	 */
	private static void tap (SettingsActivity activity, String key) {
		// Clicks the row whose adapter item is the preference with that key, then runs the main
		// looper so the work the click posts has happened before the test checks.
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
		MainScreen.idle();
	}


	/**
	 * Taps a preference that opens a list and picks the entry at index.
	 */
	private static void pick (SettingsActivity activity, String key, int index) {
		// The tap opens the preference's list dialog, which is the latest dialog, and clicking its
		// row at index stores that entry's value.
		tap(activity, key);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
		MainScreen.idle();
	}


	private static void resolve (String url) {
		// Registers a made-up ACTION_VIEW handler for exactly this URL so an intent for it
		// resolves; without one the tap starts nothing, as the first compass tap shows.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}


	/**
	 * The data URL of the next started activity's intent, or null when nothing was started.
	 */
	private static String nextUrl (SettingsActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}


	@Test
	public void historySizeShowsTheStoredValueAndStoresAPick () {
		// Index 0 of the size list stores "5", and the summary follows the stored value from "20"
		// to "5".
		this.preferences.edit().putString("history_size", "20").commit();
		SettingsActivity activity = start();
		assertEquals("20", activity.findPreference("history_size").getSummary());

		pick(activity, "history_size", 0);
		assertEquals("5", this.preferences.getString("history_size", null));
		assertEquals("5", activity.findPreference("history_size").getSummary());
	}


	@Test
	public void aNewThemeClosesSettingsAndRestartsTheMainScreenInIt () {
		SettingsActivity activity = start();
		assertEquals("Light", activity.findPreference("color_theme").getSummary());

		// Index 1 stores dark_theme and finishes settings; the next main screen stores
		// theme_changed as false, finishes, and starts a MainActivity that comes up dark.
		pick(activity, "color_theme", 1);
		assertEquals("dark_theme", this.preferences.getString("color_theme", null));
		assertTrue(activity.isFinishing());

		MainActivity main = new MainScreen().activity;
		assertFalse(this.preferences.getBoolean("theme_changed", true));
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertFalse(MainActivityTest.isLightTheme(Robolectric.buildActivity(MainActivity.class, restart).setup().get()));
	}


	@Test
	public void anAppEntryOpensTheAppOrElseItsStorePage () {
		SettingsActivity activity = start();
		// Every app entry carries an icon.
		for (String key : new String[] {"audiorecorder", "automaticcallrecorder", "networktools",
				"flashlight", "compass", "calculator", "sudoku"}) {
			assertNotNull(activity.findPreference(key).getIcon());
		}
		// The compass store URL is the store prefix followed by the package name; the tap starts
		// nothing until a viewer resolves that URL, and then starts a view of it.
		String store = activity.getString(R.string.url_store) + "com.zalrodor.compass";
		tap(activity, "compass");
		assertNull(nextUrl(activity));

		resolve(store);
		tap(activity, "compass");
		assertEquals(store, nextUrl(activity));

		// Once the sudoku package has a launcher activity, tapping its entry starts that activity.
		ComponentName sudoku = new ComponentName("com.zalrodor.sudoku", "com.zalrodor.sudoku.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sudoku);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sudoku, launcher);
		tap(activity, "sudoku");
		assertEquals(sudoku, shadowOf(activity).getNextStartedActivity().getComponent());
	}


	@Test
	public void moreAndPrivacyOpenTheirPages () {
		SettingsActivity activity = start();
		// Both pages' URLs must resolve, or the taps start nothing.
		resolve(activity.getString(R.string.url_store_id));
		resolve(activity.getString(R.string.url_privacy));

		tap(activity, "more");
		assertEquals(activity.getString(R.string.url_store_id), nextUrl(activity));
		tap(activity, "privacy");
		assertEquals(activity.getString(R.string.url_privacy), nextUrl(activity));
	}
}
