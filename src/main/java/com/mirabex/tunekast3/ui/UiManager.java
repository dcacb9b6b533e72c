/*
 * Fans each message out to every registered listener, in registration order, on the calling
 * thread.
 */
package com.mirabex.tunekast3.ui;

import android.os.Bundle;

import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class UiManager {

	public interface MessageListener {
		void receiveMessage(int category, int action, Bundle extras);
	}

	/**
	 * Copy-on-write lets a listener register or unregister during dispatch; the change applies
	 * from the next message.
	 */
	private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public void register(MessageListener listener) {
		listeners.add(listener);
	}

	public void unregister(MessageListener listener) {
		listeners.remove(listener);
	}

	public void receiveMessage(int category, int action, Bundle extras) {
		for(MessageListener listener : listeners){
			listener.receiveMessage(category, action, extras);
		}
	}
}
