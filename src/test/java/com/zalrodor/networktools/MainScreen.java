package com.zalrodor.networktools;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: drives the main screen as a user does, for the tests and for Start.
 */
final class MainScreen {
	final MainActivity activity;
	final TabLayout tabs;
	final ViewPager pager;
	final EditText field;


	/**
	 * Starts MainActivity with the launcher's intent.
	 */
	MainScreen () {
		Context app = RuntimeEnvironment.getApplication();
		this.activity = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		idle();
		this.tabs = this.activity.findViewById(R.id.tabLayout);
		this.pager = this.activity.findViewById(R.id.viewPager);
		this.field = this.activity.findViewById(R.id.editText);
	}


	static void idle () {
		shadowOf(Looper.getMainLooper()).idle();
	}


	/**
	 * Taps the page's tab and returns the page's view.
	 */
	View page (int position) {
		this.tabs.getTabAt(position).select();
		// Robolectric draws no frames: two, once the smooth scroll's time is up, end the scroll
		// and complete it, when the pager drops the pages it left
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		this.pager.computeScroll();
		this.pager.computeScroll();
		idle();
		return ((FragmentPagerAdapter) this.pager.getAdapter()).getItem(position).getView();
	}


	/**
	 * Selects the page, types the input, taps the button and returns the page's result.
	 */
	String run (int position, String input, int buttonId) throws InterruptedException {
		View page = this.page(position);
		this.field.setText(input);
		Button button = page.findViewById(buttonId);
		button.performClick();
		return result(page, button);
	}


	/**
	 * Waits until the tapped button is enabled again and returns the page's result text.
	 */
	static String result (View page, Button button) throws InterruptedException {
		long end = System.currentTimeMillis() + 60_000;

		for (idle(); !button.isEnabled(); idle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the page gave no result");
			}
			Thread.sleep(20);
		}
		return ((EditText) page.findViewById(R.id.text)).getText().toString();
	}
}
