/*
 * Boots the app: it takes the shared ObjectManager from the RoboGuice injector and registers the
 * audio service and audio UI controllers in it. It then configures and initializes them in that
 * order, starts HockeyAppModule and hooks HockeyAppHelper into every activity's lifecycle.
 * Terminating disposes the managed objects, and a separate call can put a logging crash handler
 * ahead of the current default one.
 */
package com.mirabex.tunekast3;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.AudioUiController;
import com.mirabex.tunekast3.controllers.ObjectManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.modules.HockeyAppHelper;
import com.mirabex.tunekast3.modules.HockeyAppModule;
import com.axhive.logging.LogFactory;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class Application extends android.app.Application {

	private ObjectManager objectManager;

	@Override
	public void onCreate() {
		super.onCreate();
		RoboInjector injector = RoboGuice.getInjector(this);
		// Fetched through the singleton helper, so every class injected with ObjectManagerHelper
		// sees these same objects.
		objectManager = injector.getInstance(ObjectManagerHelper.class).manager();
		objectManager.add(new AudioServiceController());
		objectManager.add(injector.getInstance(AudioUiController.class));
		objectManager.initialize(this);

		HockeyAppModule hockeyAppModule = new HockeyAppModule();
		hockeyAppModule.initialize(getString(R.string.hockeyapp_app_id), this);
		registerActivityLifecycleCallbacks(new HockeyAppHelper(hockeyAppModule));
	}

	@Override
	public void onTerminate() {
		objectManager.dispose();
		super.onTerminate();
	}

	public void setOurUncaughtedExceptionsHandlerBeforeCurrent() {
		// Handlers installed after this call run ahead of it; this one logs, then hands the crash
		// to the handler that was default at call time.
		Thread.setDefaultUncaughtExceptionHandler(new OurUncaughtedExceptionsHandler(Thread.getDefaultUncaughtExceptionHandler()));
	}

	static class OurUncaughtedExceptionsHandler implements Thread.UncaughtExceptionHandler {

		final Thread.UncaughtExceptionHandler previous;

		OurUncaughtedExceptionsHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			LogFactory.get().e(Application.class, "Uncaught exception", ex);
			// With no earlier handler the crash is only logged.
			if(previous != null){
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
