/*
 * Hosts the tabbed tool screens, the shared input field they read, and the input history kept in
 * default shared preferences. initViews links the tab bar and the ViewPager in both directions and
 * adapts the input field to the selected page. Fragments call getIp, setIp, getHistory and
 * clearHistory. getIp stores each non-empty input through addHistory as a comma-separated string
 * under history_string. A theme_changed flag written by the settings screen makes onResume restart
 * the activity, and back must be pressed twice within two seconds to exit.
 */
package com.zalrodor.networktools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity  {
	private final String logTag = "TAG: " + this.getClass().getName();
	private ViewPager viewPager;
	private InputMethodManager inputMethodManager;
	private EditText inputEditText;
	/**
	 * Set by the first back press and cleared by a delayed reset two seconds later.
	 */
	private boolean exitPending = false;
	private SharedPreferences preferences;


	private void resetExitPending () {
		Log.d(this.logTag, "run()");
		this.exitPending = false;
	}


	/**
	 * Hides the keyboard once the input field loses focus; the null check covers a missing input
	 * method service.
	 */
	private void onEditFocusChanged (View view, boolean hasFocus) {
		if (!hasFocus) {
			if (this.inputMethodManager != null) {
				this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
			}
		}
	}


	private void initViews () {
		this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		this.inputEditText = this.findViewById(R.id.editText);
		this.inputEditText.setOnFocusChangeListener((view, hasFocus) -> this.onEditFocusChanged(view, hasFocus));

		TabLayout tabLayout = this.findViewById(R.id.tabLayout);
		String[] tabNames = this.getResources().getStringArray(R.array.tab_name);

		for (String tabName : tabNames) {
			tabLayout.addTab(tabLayout.newTab().setText(tabName));
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}
		});
		// The pager gets one page per tab name. TabLayoutOnPageChangeListener moves the tab
		// indicator when the user swipes, the reverse of the tab listener above.
		this.viewPager = this.findViewById(R.id.viewPager);
		this.viewPager.setAdapter(
			new NetworkToolsPagerAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount()));
		this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageSelected(int position) {
				updateEditTextForPage(position);
			}
		});
	}


	/**
	 * Pages 1 to 4 hide the input field and the keyboard, and INVISIBLE keeps the field's space in
	 * the layout. Page 0 shows the field with the history hint, and pages 5 and up show it with
	 * the input hint. So position 3 hides the field and position 6 shows the input hint.
	 */
	protected void updateEditTextForPage (int position) {
		Log.d(this.logTag, "enableEditText(int page)");

		if (position < 5) {
			Log.d(this.logTag, "(page < 5) is true");

			if (position == 0) {
				Log.d(this.logTag, "(page == 0) is true");
				this.inputEditText.setVisibility(View.VISIBLE);
				this.inputEditText.setHint(R.string.hint_history);
			}
			else {
				Log.d(this.logTag, "(page == 0) is false");
				this.inputEditText.setVisibility(View.INVISIBLE);

				if (this.inputMethodManager != null) {
					this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
				}
			}
		}
		else {
			Log.d(this.logTag, "(page < 5) is false");
			this.inputEditText.setVisibility(View.VISIBLE);
			this.inputEditText.setHint(R.string.hint_input);
		}
	}


	protected void addHistory (String ip) {
		Log.d(this.logTag, "addHistory(String target)");

		if (ip != null) {
			String historyString = this.preferences.getString("history_string", null);

			if (historyString == null) {
				this.preferences.edit().putString("history_string", ip).apply();
			}
			else {
				// newest entry first, without duplicates
				String[] historyArray = historyString.split(",");
				int historyArrayLength = historyArray.length;
				StringBuilder historyStringBuilder = new StringBuilder();
				historyStringBuilder.append(ip);

				// Worked example: stored "b,a,c" and ip "a" give "a,b,c", because the older copy
				// of "a" is skipped.
				for (int i = 0; i <= (historyArrayLength - 1); i++) {
					String s = historyArray[i];

					if (!s.equals(ip)) {
						historyStringBuilder.append(",").append(s);
					}
				}
				// keep at most history_size entries
				historyArray = historyStringBuilder.toString().split(",");
				historyArrayLength = historyArray.length;
				historyStringBuilder = new StringBuilder();
				int i;
				// history_size is a numeric string set from the settings list, defaulting to 10.
				String s = this.preferences.getString("history_size", "10");
				int historySize = Integer.parseInt(s);

				for (i = 0; i <= (historyArrayLength - 1); i++) {
					if (i < historySize) {
						historyStringBuilder.append(historyArray[i]);

						// A comma follows every kept entry except the one at index historySize -
						// 1. So with size 2, "a,b,c" becomes "a,b", while three entries with size
						// 10 give "a,b,c,". String.split drops the trailing empty string, so
						// readers still get three entries.
						if (i < (historySize - 1)) {
							historyStringBuilder.append(",");
						}
					}
				}
				this.preferences.edit().putString("history_string", historyStringBuilder.toString()).apply();
			}
		}
	}


	protected void clearHistory () {
		Log.d(this.logTag, "clearHistory()");
		// Writing null removes the key, so getHistory returns null afterwards.
		this.preferences.edit().putString("history_string", null).apply();
		this.inputEditText.setText("");
	}


	protected String[] getHistory () {
		Log.d(this.logTag, "getHistory()");
		String historyString = this.preferences.getString("history_string", null);

		if (historyString != null) {
			return historyString.split(",");
		}
		return null;
	}


	/**
	 * Hides the keyboard, then returns the input as typed, or null when it is empty. Non-empty
	 * input is added to the history, so each lookup records its target.
	 */
	protected String getIp () {
		Log.d(this.logTag, "getIp()");

		if (this.inputMethodManager != null) {
			this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
		}
		String result = inputEditText.getText().toString();

		if (result.equals("")) {
			Log.d(this.logTag, "(result.equals(\"\")) is true");
			return null;
		}
		Log.d(this.logTag, "(result.equals(\"\")) is false");
		this.addHistory(result);
		return result;
	}


	/**
	 * Fills the input field, as when a history entry is tapped; the keyboard is hidden first.
	 */
	protected void setIp (String result) {
		Log.d(this.logTag, "setIp(String ip)");

		if (this.inputMethodManager != null) {
			this.inputMethodManager.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
		}
		this.inputEditText.setText(result);
	}


	@Override
	public void onBackPressed () {
		Log.d(this.logTag, "onBackPressed()");

		// a second press within two seconds closes the app
		if (this.exitPending) {
			Log.d(this.logTag, "(pressBack) is true");
			this.finish();
			return;
		}
		this.exitPending = true;
		Toast.makeText(this, this.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
		// new Handler() binds to the looper of the calling thread, which here is the main thread.
		new Handler().postDelayed(() -> this.resetExitPending(), 2000);
	}


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(this.logTag, "onCreate(Bundle savedInstanceState)");
		// Preferences are read before setContentView because the stored theme must be set before
		// the layout is inflated.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.setTheme(ThemeResolver.resolveTheme(this.preferences.getString("color_theme",
				"light_theme")));
		this.setContentView(R.layout.activity_main);
		this.initViews();
	}


	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		Log.d(this.logTag, "onCreateOptionsMenu(Menu menu)");
		this.getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		Log.d(this.logTag, "onOptionsItemSelected(MenuItem item)");
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			Intent intent = new Intent(this,
				SettingsActivity.class);
		   	this.startActivity(intent);
		}

		// The two menu checks are independent, and every selection is still passed to the
		// superclass.
		if (id == R.id.action_exit) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onResume () {
		Log.d(this.logTag, "onResume()");
		super.onResume();

		// theme_changed is cleared before the restart so that the new instance doesn't restart
		// again.
		if (this.preferences.getBoolean("theme_changed", false)) {
			Log.d(this.logTag, "(preferences.getInt(\"theme_changed\", false)) is true");
			this.preferences.edit().putBoolean("theme_changed", false).apply();

			this.finish();
			this.startActivity(new Intent(this,
				MainActivity.class));
		}
	}
}
