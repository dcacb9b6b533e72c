/*
 * Singleton holder, so every injection point shares one ObjectManager.
 */
package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

@Singleton
public class ObjectManagerHelper {

	private final ObjectManager objectManager = new ObjectManager();

	public ObjectManager manager() {
		return objectManager;
	}
}
