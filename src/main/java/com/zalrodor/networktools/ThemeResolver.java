package com.zalrodor.networktools;

abstract class ThemeResolver {

	/**
	 * Any unknown value falls back to AppTheme. A null colorTheme throws NullPointerException from the
	 * string switch.
	 */
	static int resolveTheme(String colorTheme) {
		switch (colorTheme) {
			case "light_theme":
				return R.style.AppTheme0;
			case "dark_theme":
				return R.style.AppTheme1;
			default:
				return R.style.AppTheme;
		}
	}
}
