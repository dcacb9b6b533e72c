package com.mirabex.tunekast3.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class HockeyAppHelper implements Application.ActivityLifecycleCallbacks {

	public interface HockeyAppExtention {
		void onCreate(Activity activity);
		void onResume(Context context);
		void onPause(Context context);
		void startUsageTracking(Activity activity);
		void stopUsageTracking(Activity activity);
	}

	private final HockeyAppExtention extention;

	public HockeyAppHelper(HockeyAppExtention extention) {
		this.extention = extention;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		extention.onCreate(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		extention.startUsageTracking(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		extention.onResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		extention.onPause(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		extention.stopUsageTracking(activity);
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
