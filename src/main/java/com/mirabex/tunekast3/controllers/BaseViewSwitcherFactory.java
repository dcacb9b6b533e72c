/*
 * Base for page factories: subclasses build the view for each page number and handle touches,
 * using the page count and current page kept here; context is left for subclasses to set.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseViewSwitcherFactory {

	protected Context context;
	protected int pageQuantity;
	private int currentPageNumber;

	public abstract View createPage(int pageNumber);

	public abstract void checkClick(MotionEvent event);

	public void setPageQuantity(int pageQuantity) {
		this.pageQuantity = pageQuantity;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}
}
