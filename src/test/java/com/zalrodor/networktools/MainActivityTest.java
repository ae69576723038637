/*
 * Robolectric tests of the main screen, driven through MainScreen. They cover the nine tabs and
 * pages, the theme read from the default shared preferences, and how the input field shows or
 * hides and changes its hint as pages change. They also cover the lookup history kept in
 * preferences, pressing back twice to exit, and the options menu. Any preference a test relies on
 * is written before it builds its MainScreen.
 */
package com.zalrodor.networktools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The app's default shared preferences, written by tests before a screen starts and read back
	 * after it acts.
	 */
	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());


	/**
	 * Resolves the theme's isLightTheme attribute, where nonzero data means a light theme;
	 * SettingsActivityTest also uses it to check the restarted main screen.
	 */
	static boolean isLightTheme (MainActivity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
		return value.data != 0;
	}


	@Test
	public void startsWithTheFieldAndNineTabsAndPages () {
		MainScreen screen = new MainScreen();

		// Tab 6 is DNS lookup, and with nothing stored the first page shows the field in the light
		// theme.
		assertEquals(9, screen.tabs.getTabCount());
		assertEquals(9, screen.pager.getAdapter().getCount());
		assertEquals("DNS lookup", screen.tabs.getTabAt(6).getText());
		assertEquals(0, screen.pager.getCurrentItem());
		assertEquals(View.VISIBLE, screen.field.getVisibility());
		assertTrue(isLightTheme(screen.activity));
	}


	@Test
	public void startsInTheStoredTheme () {
		this.preferences.edit().putString("color_theme", "dark_theme").commit();

		assertFalse(isLightTheme(new MainScreen().activity));
	}


	@Test
	public void tabsAndPagesMoveTogetherAndTheFieldFollowsThePage () {
		MainScreen screen = new MainScreen();

		// Page 3 hides the field, page 7 shows it with the input hint and page 0 shows it with the
		// history hint.
		screen.page(3);
		assertEquals(3, screen.pager.getCurrentItem());
		assertEquals(View.INVISIBLE, screen.field.getVisibility());

		// Moving the pager directly checks that the tab follows it; idle lets the page-change
		// callback update the tab and field first.
		screen.pager.setCurrentItem(7);
		MainScreen.idle();
		assertEquals(7, screen.tabs.getSelectedTabPosition());
		assertEquals(View.VISIBLE, screen.field.getVisibility());
		assertEquals(screen.activity.getString(R.string.hint_input), screen.field.getHint());

		screen.page(0);
		assertEquals(View.VISIBLE, screen.field.getVisibility());
		assertEquals(screen.activity.getString(R.string.hint_history), screen.field.getHint());
	}


	@Test
	public void historyKeepsLookupsNewestFirstWithoutDuplicatesUpToItsSize () throws Exception {
		this.preferences.edit().putString("history_size", "2").commit();
		MainScreen screen = new MainScreen();

		for (String host : new String[] {"127.0.0.1", "::1", "127.0.0.1", "localhost"}) {
			screen.run(6, host, R.id.button3);
		}
		assertArrayEquals(new String[] {"localhost", "127.0.0.1"}, screen.activity.getHistory());

		View page = screen.page(0);
		ListView list = page.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping the second row copies its host into the field and leaves the history order as it
		// was.
		list.performItemClick(null, 1, 1);
		assertEquals("127.0.0.1", screen.field.getText().toString());
		assertArrayEquals(new String[] {"localhost", "127.0.0.1"}, screen.activity.getHistory());

		// The history page's button empties the list, removes the stored history string and clears
		// the field.
		page.findViewById(R.id.button).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertNull(this.preferences.getString("history_string", null));
		assertEquals("", screen.field.getText().toString());
	}


	@Test
	public void backTwiceWithinTwoSecondsCloses () {
		MainActivity activity = new MainScreen().activity;

		// The first press only shows the toast; a second press finishes the activity only while
		// the two seconds have not yet passed on the main looper.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = new MainScreen().activity;
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}


	@Test
	public void menuOpensSettingsAndExitCloses () {
		MainActivity activity = new MainScreen().activity;

		// Settings starts SettingsActivity and leaves the main screen running, while Exit finishes
		// it.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(activity.isFinishing());
	}
}
