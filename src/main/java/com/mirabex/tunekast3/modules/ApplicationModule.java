/*
 * Base for modules whose initialize takes any arguments and does nothing unless overridden.
 */
package com.mirabex.tunekast3.modules;

public abstract class ApplicationModule {

	public void initialize(Object... args) {
		///nothing
	}
}
