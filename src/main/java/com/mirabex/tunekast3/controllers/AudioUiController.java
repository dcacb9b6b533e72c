/*
 * Relays player UI updates from local broadcasts to the UiManager and hands alarm and stream calls
 * on to an AudioServiceController. initialize registers a receiver for ACTION_UPDATE_PLAYER_UI
 * once, and dispose unregisters it and marks the object closed. The receiver and the status
 * methods both send (category, action) pairs to uiManager.receiveMessage. The audio service
 * controller is looked up lazily from the object manager under key 0. If that lookup finds
 * nothing, the getter logs an error and returns null.
 */
package com.mirabex.tunekast3.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.ClosableEntity;
import com.mirabex.tunekast3.utils.HandlerWrapper;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;
import com.axhive.cache.atlas.ImageLoader;
import com.axhive.logging.LogFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Timer;

/**
 * Guice singleton scope gives one shared instance per injector, so the init flags and receiver
 * state are shared by every injecting class.
 */
@Singleton
public class AudioUiController implements ClosableEntity,  ObjectManager.ManagedObject {

	public static final String RECONNECTED_STREAM = "com.mirabex.WHTAFMAudioUiController.ReconnectedStream";
	public static final String ACTION_UPDATE_PLAYER_UI = "com.mirabex.WHTAFMPlayerUi.Update";
	/**
	 * Int extra read by the receiver, together with EXTRA_ACTION; if either extra is missing, -1
	 * is forwarded in its place.
	 */
	public static final String EXTRA_CATEGORY = "UiCategoryExtra"; 
	public static final String EXTRA_ACTION = "UiActionExtra";	
	
	private int currentPosition;
	private int currentDelta;
	private Timer audioUpdateTimer;
	private Timer positionTimer;
	private Timer countingTimer;

	private boolean stopAutoRefreshSeekBar = false;
	private boolean inited = false;
	private int beforeMuteSoundLevel = -1;	
	private HandlerWrapper handlerWrapper;
	
	
	private volatile int maxAllowedPosition;
	private Context appContext;
	
	private Timer closeVolumeMenuTimer;
	
	private boolean isLocal = false;

	private boolean isMessageShowing = false;
	private Object messageBoxLocker = new Object();

	
	private boolean audioServiceReceiverIsRegister = false;
	
	
	private boolean isClosed;
	
	@Inject
	private UiCalculations uiCalculations;
	
	@Inject
	private UiManager uiManager;
	
	@Inject
	protected ObjectManagerHelper objectManager;
	
	@Inject
	private StorageDAO storageDAO;

	@Inject
	private ImageLoader imageLoader;
	
	private AudioServiceController innerAudioServiceController;
	
    
    /**
     * Each broadcast becomes one receiveMessage call, with the category, the action and the whole
     * extras bundle passed on unchanged.
     */
    private BroadcastReceiver audioServiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int category = intent.getIntExtra(EXTRA_CATEGORY, -1);
			int action = intent.getIntExtra(EXTRA_ACTION, -1);
			uiManager.receiveMessage(category, action, intent.getExtras());
		}
	};

	@Override
	public void configure(Context context, Object tag) {
		///nothing
	}
	
	/**
	 * The inited guard makes repeated calls do nothing until dispose clears it. The application
	 * context is kept so the singleton never holds an Activity.
	 */
	@Override
	public void initialize(Context context, int tag) {
		if(!inited){
			appContext = context.getApplicationContext();
			isClosed = false;
			handlerWrapper = new HandlerWrapper(appContext, new Handler(Looper.getMainLooper()), this);
			LocalBroadcastManager  localBroadcastManager = LocalBroadcastManager.getInstance(appContext);           
	        localBroadcastManager.registerReceiver(audioServiceReceiver, getIntentFilter());
	        // Recorded so dispose unregisters only a receiver that was registered.
	        audioServiceReceiverIsRegister = true;
	        inited = true;
		}
	}

	/**
	 * Picks the status pair from the controller state, always with category 10: playing and
	 * buffering gives action 50, playing only gives 10, and not playing gives 30. The same pairs
	 * as displayRadioWaiting and displayRadioStopped are used.
	 */
	public void updateViewAfterResume(){
		if (getAudioServiceController().isRadioPlaying()){
			if (getAudioServiceController().isBuffering()){
				uiManager.receiveMessage(10, 50, null);
			}else{
				uiManager.receiveMessage(10, 10, null);
			}
		}else{
			uiManager.receiveMessage(10, 30, null);
		}
	}
	
	@Override
	public boolean isInitialized() {
		return inited;
	}
	
	/**
	 * Only runs after initialize. Clearing inited lets a later initialize register the receiver
	 * again.
	 */
	@Override
	public void dispose() {		
		
    	if(inited){
    		inited = false;
    		isClosed = true;
    		handlerWrapper.dispose();
    		if(audioServiceReceiverIsRegister){
    			LocalBroadcastManager  localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
    			localBroadcastManager.unregisterReceiver(audioServiceReceiver);
    		}
    		countingTimer = null;
    		positionTimer = null;
    	}
    }
	
	/**
	 * Alarm calls go straight to the service controller, which must be reachable through the
	 * object manager.
	 */
	public void prepareAlarm(String alarmFileName, boolean soundFromAssets, Runnable startCallback){
		getAudioServiceController().prepareAlarm(alarmFileName, soundFromAssets, startCallback);
	}
	
	public void setAlarmVolume(float value){
		getAudioServiceController().setAlarmVolume(value);
	}
	
	public void playAlarmOnce(){
		getAudioServiceController().playAlarmOnce();
	}
	
	public void playAlarmLoop(){
		getAudioServiceController().playAlarmLoop();
	}
	
	public void stopPlayAlarm(){
		getAudioServiceController().stopPlayAlarm();
	}
	
	public void shutdownAlarm(){
		getAudioServiceController().shutdownAlarm();
	}
	
	public void displayRadioWaiting(){
		uiManager.receiveMessage(10, 50, null);
	}
	
	public void displayRadioStopped(){
		uiManager.receiveMessage(10, 30, null);
	}

	
	/**
	 * Only ACTION_UPDATE_PLAYER_UI matches, so broadcasts sent with RECONNECTED_STREAM are not
	 * delivered to this receiver.
	 */
	private IntentFilter getIntentFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UPDATE_PLAYER_UI);
		return intentFilter;
	}
	
	public String getCurrentServiceUrl(){
		return getAudioServiceController().getCurrentServiceUrl();
	}

	@Override
	public boolean isClosed() {
		return isClosed;
	}
	
	public AudioServiceController getController(){
		return getAudioServiceController();
	}

	/**
	 * Identifies this managed object with the constant 2.
	 */
	@Override
	public int getName() {
		return 2;
	}

	/**
	 * A null lookup leaves the field null, so the next call tries again. A controller that is
	 * found but not initialized is cached and returned anyway, after an error is logged.
	 */
	private AudioServiceController getAudioServiceController(){
		if( innerAudioServiceController == null ){
			innerAudioServiceController = (AudioServiceController)objectManager.manager().get(0);
			if(innerAudioServiceController == null){
				LogFactory.get().e(AudioUiController.class, "ERROR!!! Cant get audioServiceController from objectManager");
			} else if(!innerAudioServiceController.isInitialized()){
				LogFactory.get().e(AudioUiController.class, "ERROR!!! audioServiceController is not initialized");
			}
		}
		return innerAudioServiceController;
	}

}
