/*
 * Routes a PreferenceActivity's content view and lifecycle callbacks through one AppCompatDelegate
 * so the settings screen gets an AppCompat action bar. The delegate's view factory and onCreate
 * run before the framework's onCreate. Post-create, post-resume, stop and destroy reach it after
 * the framework has handled them.
 */
package compat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * A PreferenceActivity with an AppCompat action bar: its content view and lifecycle go through an
 * AppCompatDelegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
	private AppCompatDelegate delegate;


	/**
	 * Created on first use and then kept, so every override talks to the same delegate; it is
	 * created with no callback.
	 */
	private AppCompatDelegate getDelegate () {
		if (this.delegate == null) {
			this.delegate = AppCompatDelegate.create(this, null);
		}
		return this.delegate;
	}


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// The view factory has to be installed before super.onCreate inflates any view, or
		// AppCompat's widgets are not substituted.
		this.getDelegate().installViewFactory();
		this.getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.getDelegate().onPostCreate(savedInstanceState);
	}


	@Override
	public void setContentView (int layoutResID) {
		this.getDelegate().setContentView(layoutResID);
	}


	@Override
	protected void onPostResume () {
		super.onPostResume();
		this.getDelegate().onPostResume();
	}


	@Override
	protected void onStop () {
		super.onStop();
		this.getDelegate().onStop();
	}


	@Override
	protected void onDestroy () {
		super.onDestroy();
		this.getDelegate().onDestroy();
	}
}
