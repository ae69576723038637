package com.zalrodor.networktools;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what the main screen shows. With -Dpage=N
 * -Dinput=TEXT -Dbutton=ID (button, button1, ...) it taps that button on that page and prints the
 * result: mvn -q test -Dtest=Start -Dpage=5 -Dinput=127.0.0.1 -Dbutton=button1
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start () throws InterruptedException {
		MainScreen screen = new MainScreen();
		String page = System.getProperty("page");

		if (page != null) {
			String button = System.getProperty("button", "button");
			String result = screen.run(Integer.parseInt(page), System.getProperty("input", ""),
					screen.activity.getResources().getIdentifier(button, "id", screen.activity.getPackageName()));
			System.out.println(result);
		}
		System.out.println("Tabs:");

		for (int i = 0; i < screen.tabs.getTabCount(); i++) {
			System.out.println((i == screen.pager.getCurrentItem() ? " * " : "   ") + i + " "
					+ screen.tabs.getTabAt(i).getText());
		}
		System.out.println("Field: " + (screen.field.getVisibility() == View.VISIBLE
				? "\"" + screen.field.getText() + "\" (hint: " + screen.field.getHint() + ")" : "hidden"));
	}
}
