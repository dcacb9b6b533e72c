/*
 * Reads the display width in pixels through a field-injected context, so it needs injection before
 * use.
 */
package com.mirabex.tunekast3.utils.calculations;

import android.content.Context;

import com.google.inject.Inject;

public class UiCalculations {

	@Inject
	private Context context;

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
