/*
 * Registry of ManagedObject instances keyed by getName; it configures then initializes each one,
 * and disposes them, in insertion order.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectManager {

	public interface ManagedObject {
		void configure(Context context, Object tag);
		void initialize(Context context, int tag);
		boolean isInitialized();
		void dispose();
		int getName();
	}

	private final Map<Integer, ManagedObject> objects = new LinkedHashMap<Integer, ManagedObject>();

	public void add(ManagedObject object) {
		// A second object with the same name replaces the first in its old slot, so only the newer
		// one is initialized and disposed.
		objects.put(object.getName(), object);
	}

	public ManagedObject get(int name) {
		return objects.get(name);
	}

	public void initialize(Context context) {
		for(ManagedObject object : objects.values()){
			object.configure(context, null);
			object.initialize(context, object.getName());
		}
	}

	public void dispose() {
		for(ManagedObject object : objects.values()){
			object.dispose();
		}
	}
}
