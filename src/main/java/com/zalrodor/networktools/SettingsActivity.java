/*
 * Shows the settings screen: history size, colour theme, links to related apps and the privacy
 * page. onCreate loads the preference XML and attaches listeners. The history and theme listeners
 * write the chosen value to default shared preferences themselves and return false. A theme change
 * also sets theme_changed and closes the screen. The app links launch an installed package or fall
 * back to a store URL.
 */
package com.zalrodor.networktools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.List;

import compat.AppCompatPreferenceActivity;

public class SettingsActivity extends AppCompatPreferenceActivity  {
	private final String logTag = "TAG: " + this.getClass().getName();
	/**
	 * Assigned in onApplyThemeResource, which runs when the activity theme is applied; the history
	 * and theme listeners read it and need that to have happened first.
	 */
	private SharedPreferences sharedPreferences;


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(this.logTag, "onCreate(Bundle savedInstanceState)");

		this.setContentView(R.layout.activity_settings);
		this.addPreferencesFromResource(R.xml.pref_settings);

		this.setHistoryListener();
		this.setThemeListener();
		this.setAppListener();
		this.setPrivacyListener();
	}


	private void setHistoryListener () {
		Log.d(this.logTag, "setHistoryListener()");
		ListPreference historyListPreference = (ListPreference) this.findPreference("history_size");

		if (historyListPreference != null) {
			String historySize = this.sharedPreferences.getString("history_size", "10");
			historyListPreference.setSummary(historySize);
			// The listener saves the new size itself and returns false, so the preference does not
			// store it again; setValue keeps the list's selection in step. Choosing 20 while 10 is
			// stored writes "20" and shows it as the summary.
			historyListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
				String oldHistorySize = this.sharedPreferences.getString("history_size", "10");
				String newHistorySize = newValue.toString();

				if (!oldHistorySize.equals(newHistorySize)) {
					this.sharedPreferences.edit().putString("history_size", newHistorySize).apply();
					historyListPreference.setSummary(newHistorySize);
					historyListPreference.setValue(newHistorySize);
				}
				return false;
			});
		}
	}


	private void setThemeListener () {
		ListPreference colorThemeListPreference = (ListPreference) this.findPreference("color_theme");
		String colorTheme = this.sharedPreferences.getString("color_theme", "light_theme");

		if (colorThemeListPreference != null) {
			// theme_values and theme_names are parallel arrays: the summary is the name at the
			// index where the stored value matches.
			for (int i = 0; i <= (this.getResources().getStringArray(R.array.theme_values).length - 1); i++) {
				if (this.getResources().getStringArray(R.array.theme_values)[i].equals(colorTheme)) {
					colorThemeListPreference.setSummary(
							this.getResources().getStringArray(R.array.theme_names)[i]);
				}
			}
			// colorTheme is captured when the screen opens, so the comparison is against the theme
			// stored then. The value and the theme_changed flag are written in two separate edits
			// before the screen closes.
			colorThemeListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
				String newColorTheme = newValue.toString();

				// the main screen recreates itself with the new theme on resume
				if (!colorTheme.equals(newColorTheme)) {
					this.sharedPreferences.edit().putString("color_theme", newColorTheme).apply();
					this.sharedPreferences.edit().putBoolean("theme_changed", true).apply();
					this.finish();
				}
				return false;
			});
		}
	}


	/**
	 * Each key must exist in pref_settings, because findPreference's result is used without a null
	 * check; the key also becomes the package suffix in openApp.
	 */
	private void setAppListener () {
		this.findPreference("audiorecorder").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.audiorecorder_round, null));
		this.findPreference("audiorecorder").setOnPreferenceClickListener(preference -> this.openApp("audiorecorder", preference));

		this.findPreference("automaticcallrecorder").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.automaticcallrecorder_round, null));
		this.findPreference("automaticcallrecorder").setOnPreferenceClickListener(preference -> this.openApp("automaticcallrecorder", preference));

		this.findPreference("networktools").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.networktools_round, null));
		this.findPreference("networktools").setOnPreferenceClickListener(preference -> this.openApp("networktools", preference));

		this.findPreference("flashlight").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.flashlight_round, null));
		this.findPreference("flashlight").setOnPreferenceClickListener(preference -> this.openApp("flashlight", preference));

		this.findPreference("compass").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.compass_round, null));
		this.findPreference("compass").setOnPreferenceClickListener(preference -> this.openApp("compass", preference));

		this.findPreference("calculator").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.calculator_round, null));
		this.findPreference("calculator").setOnPreferenceClickListener(preference -> this.openApp("calculator", preference));

		this.findPreference("sudoku").setIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.sudoku_round, null));
		this.findPreference("sudoku").setOnPreferenceClickListener(preference -> this.openApp("sudoku", preference));

		this.findPreference("more").setOnPreferenceClickListener(preference -> this.openStore(preference));
	}


	private void setPrivacyListener () {
		this.findPreference("privacy").setOnPreferenceClickListener(preference -> this.openPrivacy(preference));
	}


	// falls back to the store page when the app is not installed
	private void launchApp (String appName) {
		try {
			// getLaunchIntentForPackage gives null when the package has no launch entry.
			// startActivity then throws, and the catch opens the store page for that package name.
			this.startActivity(this.getPackageManager().getLaunchIntentForPackage(appName));
		}
		catch (Exception e) {
			this.openUrl(this.getString(R.string.url_store) + appName);
		}
	}


	/**
	 * The preference key becomes the package-name suffix, so "compass" opens "com.zalrodor.compass".
	 * Returning false leaves the click unconsumed.
	 */
	private boolean openApp (String appName, Preference  preference) {
		this.launchApp("com.zalrodor." + appName);
		return false;
	}


	/**
	 * The store and privacy links come from string resources; returning false leaves the click
	 * unconsumed.
	 */
	private boolean openStore (Preference preference) {
		this.openUrl(this.getString(R.string.url_store_id));
		return false;
	}


	private boolean openPrivacy (Preference preference) {
		this.openUrl(this.getString(R.string.url_privacy));
		return false;
	}


	/**
	 * Starts the viewer only when some activity resolves the intent, so a device without a handler
	 * does nothing instead of throwing.
	 */
	private void openUrl (String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent, 0);

		if (list.size() > 0) {
			this.startActivity(intent);
		}
	}


	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String colorTheme = this.sharedPreferences.getString("color_theme",
				"light_theme");
		super.onApplyThemeResource(theme, ThemeResolver.resolveTheme(colorTheme), true);
	}
}
