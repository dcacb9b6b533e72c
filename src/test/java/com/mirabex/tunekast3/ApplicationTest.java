/*
 * Robolectric tests of Application. They check that onCreate built and initialized the managed
 * controllers and that onTerminate disposes them. They also check that running an activity leaves
 * the app's crash handler wrapping HockeyApp's ExceptionHandler, and that the app handler logs and
 * forwards a crash.
 */
package com.mirabex.tunekast3;

import static org.junit.Assert.*;

import android.app.Activity;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.AudioUiController;
import com.mirabex.tunekast3.controllers.ObjectManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;

import net.hockeyapp.android.ExceptionHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	private final Application application = (Application) RuntimeEnvironment.getApplication();
	/**
	 * The process-wide default handler is saved here and restored after each test, since the tests
	 * replace it.
	 */
	private final Thread.UncaughtExceptionHandler found = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreDefaultHandler() {
		Thread.setDefaultUncaughtExceptionHandler(found);
	}

	@Test
	public void startBuildsAndTerminateDisposesTheManagedObjects() {
		RoboInjector injector = RoboGuice.getInjector(application);
		ObjectManager manager = injector.getInstance(ObjectManagerHelper.class).manager();
		// Robolectric already ran onCreate, so the manager holds the controllers under their names
		// 0 and 2.
		AudioServiceController audioService = (AudioServiceController) manager.get(0);
		AudioUiController audioUi = (AudioUiController) manager.get(2);
		// The injector hands back the same AudioUiController, so the one in the manager is shared.
		assertSame(injector.getInstance(AudioUiController.class), audioUi);
		assertTrue(audioService.isInitialized() && audioUi.isInitialized());

		application.onTerminate();
		assertFalse(audioService.isInitialized() || audioUi.isInitialized());
	}

	@Test
	public void resumedActivityRegistersHockeyAppBehindTheAppHandler() {
		Robolectric.buildActivity(Activity.class).create().start().resume().pause();

		// After the activity ran, HockeyAppModule must have logged nothing, and the default
		// handler must be the app's wrapper with HockeyApp's handler behind it.
		assertTrue(ShadowLog.getLogsForTag("HockeyAppModule").isEmpty());
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(((Application.OurUncaughtedExceptionsHandler) current).previous instanceof ExceptionHandler);
	}

	@Test
	public void appHandlerLogsAndPassesTheExceptionOn() {
		List<Throwable> passedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		application.setOurUncaughtedExceptionsHandlerBeforeCurrent();

		RuntimeException crash = new RuntimeException("crash");
		// The logged entry's tag is Application because LogFactory logs under the source class's
		// simple name.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		assertEquals(List.of(crash), passedOn);
		assertSame(crash, ShadowLog.getLogsForTag("Application").get(0).throwable);
	}
}
