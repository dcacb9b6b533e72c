/*
 * Lets HandlerWrapper ask its owner whether messages should still be dispatched.
 */
package com.mirabex.tunekast3.utils;

public interface ClosableEntity {
	boolean isClosed();
}
