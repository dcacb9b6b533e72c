/*
 * Relays the activity lifecycle to a HockeyAppExtension: created, started, resumed, paused and
 * stopped map to onCreate, startUsageTracking, onResume, onPause and stopUsageTracking, while
 * saving state and destruction are ignored. Registered once on the Application, it sees every
 * activity.
 */
package com.mirabex.tunekast3.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class HockeyAppHelper implements Application.ActivityLifecycleCallbacks {

	/**
	 * Implemented by HockeyAppModule, which Application hands to this helper.
	 */
	public interface HockeyAppExtension {
		void onCreate(Activity activity);
		void onResume(Context context);
		void onPause(Context context);
		void startUsageTracking(Activity activity);
		void stopUsageTracking(Activity activity);
	}

	private final HockeyAppExtension extension;

	public HockeyAppHelper(HockeyAppExtension extension) {
		this.extension = extension;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		extension.onCreate(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		extension.startUsageTracking(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// The activity itself is passed where the extension asks only for a Context.
		extension.onResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		extension.onPause(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		extension.stopUsageTracking(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		//nothing
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		//nothing
	}
}
