/*
 * Makes a handler on the given handler's looper that drops messages at dispatch time once the
 * owner reports closed.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HandlerWrapper {

	private final Handler handler;

	public HandlerWrapper(Context context, Handler handler, final ClosableEntity owner) {
		this.handler = new Handler(handler.getLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				if(!owner.isClosed()){
					super.dispatchMessage(msg);
				}
			}
		};
	}

	public Handler getHandler() {
		return handler;
	}

	public void dispose() {
		// A null token removes every pending callback and message.
		handler.removeCallbacksAndMessages(null);
	}
}
