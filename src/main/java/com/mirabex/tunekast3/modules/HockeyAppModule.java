/*
 * Connects HockeyApp crash reporting to the application module lifecycle. initialize must run
 * first, because onResume uses the stored app id and Application. onResume registers the crash
 * manager and onPause unregisters the update manager. The tracking hooks and onCreate do nothing.
 */
package com.mirabex.tunekast3.modules;

import android.app.Activity;
import android.content.Context;

import com.mirabex.tunekast3.Application;
import com.axhive.logging.LogFactory;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

public class HockeyAppModule extends ApplicationModule  implements HockeyAppHelper.HockeyAppExtension{

	private String appId;
	private Application application;

	/**
	 * Expects args[0] to be the app id String and args[1] the Application. Fewer arguments or the
	 * wrong types throw here.
	 */
	@Override
	public void initialize(Object... args) {
		super.initialize(args);
		appId = (String)args[0];
		application = (Application)args[1];
	}

	@Override
	public void onResume(final Context context) {
		try{
			// Returning true from ignoreDefaultHandler tells HockeyApp not to pass crashes on to
			// the previously installed default handler. The application's own handler is then set
			// after registration. Any failure is logged and not rethrown.
			CrashManager.register(context, appId, new CrashManagerListener(){
			    @Override
			    public boolean ignoreDefaultHandler(){
			        return true;
			    }
			});
			application.setOurUncaughtedExceptionsHandlerBeforeCurrent();
		}catch(Exception ex){
			LogFactory.get().e(HockeyAppModule.class, "Fail to register CrashManger!!!", ex);
		}		
	}

	@Override
	public void onPause(Context context) {
		// Failure is only logged, so pausing carries on.
		try{
			UpdateManager.unregister();
		}catch(Exception ex){
			LogFactory.get().e(HockeyAppModule.class, "Fail to unregister UpdateManger!!!", ex);
		}
	}

	@Override
	public void startUsageTracking(Activity activity) {
	//nothing
	}

	@Override
	public void stopUsageTracking(Activity activity) {
	//nothing
	}

	@Override
	public void onCreate(Activity activity) {
	//nothing		
	}

}
