/*
 * Wraps the list of items as given; the list may be null, as one test passes it.
 */
package com.mirabex.tunekast3.models;

import java.util.List;

public class CurrentMaster {

	private final List<CurrentMasterItem> currentMasterItems;

	public CurrentMaster(List<CurrentMasterItem> currentMasterItems) {
		this.currentMasterItems = currentMasterItems;
	}

	public List<CurrentMasterItem> getCurrentMasterItems() {
		return currentMasterItems;
	}
}
