/*
 * Owns two MediaPlayer instances, one streaming radio from a URL and one for an alarm sound; each
 * is created afresh on every start and released by stop or shutdown. Through the ObjectManager
 * lifecycle, initialize keeps the application context, which opening asset alarms needs, and
 * dispose releases both players. Radio starts by itself once asynchronous preparation ends. The
 * alarm instead runs the caller's callback when prepared, and the caller then sets the volume,
 * plays once or looped, and stops.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.axhive.logging.LogFactory;

import java.io.IOException;

public class AudioServiceController implements ObjectManager.ManagedObject {

	private Context appContext;
	private boolean inited = false;
	private MediaPlayer alarmPlayer;
	private MediaPlayer radioPlayer;
	private String currentServiceUrl;

	@Override
	public void configure(Context context, Object tag) {
		///nothing
	}

	@Override
	public void initialize(Context context, int tag) {
		appContext = context.getApplicationContext();
		inited = true;
	}

	@Override
	public boolean isInitialized() {
		return inited;
	}

	@Override
	public void dispose() {
		shutdownAlarm();
		stopRadio();
		inited = false;
	}

	@Override
	public int getName() {
		// Key under which ObjectManager stores this object; the tests fetch it with get(0).
		return 0;
	}

	public void playRadio(String url) {
		// Any earlier stream is released first, so at most one radio player exists.
		stopRadio();
		currentServiceUrl = url;
		radioPlayer = new MediaPlayer();
		try{
			radioPlayer.setDataSource(url);
			radioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			radioPlayer.prepareAsync();
		}catch(IOException ex){
			LogFactory.get().e(AudioServiceController.class, "Fail to open stream " + url, ex);
			// On a bad URL the player is released, so isRadioPlaying reports false while the URL
			// stays recorded.
			stopRadio();
		}
	}

	private void stopRadio() {
		if(radioPlayer != null){
			radioPlayer.release();
			radioPlayer = null;
		}
	}

	public boolean isRadioPlaying() {
		return radioPlayer != null;
	}

	public boolean isBuffering() {
		// True from playRadio until the prepared player starts, and whenever the kept player is
		// otherwise not playing.
		return radioPlayer != null && !radioPlayer.isPlaying();
	}

	public String getCurrentServiceUrl() {
		return currentServiceUrl;
	}

	public void prepareAlarm(String alarmFileName, boolean soundFromAssets, final Runnable startCallback) {
		shutdownAlarm();
		alarmPlayer = new MediaPlayer();
		alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		try{
			if(soundFromAssets){
				AssetFileDescriptor descriptor = appContext.getAssets().openFd(alarmFileName);
				alarmPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			}else{
				alarmPlayer.setDataSource(alarmFileName);
			}
			alarmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					startCallback.run();
				}
			});
			alarmPlayer.prepareAsync();
		}catch(IOException ex){
			LogFactory.get().e(AudioServiceController.class, "Fail to open alarm sound " + alarmFileName, ex);
		}
	}

	public void setAlarmVolume(float value) {
		// Needs a prior prepareAlarm; alarmPlayer is null before it and after shutdownAlarm.
		alarmPlayer.setVolume(value, value);
	}

	public void playAlarmOnce() {
		alarmPlayer.setLooping(false);
		alarmPlayer.start();
	}

	public void playAlarmLoop() {
		alarmPlayer.setLooping(true);
		alarmPlayer.start();
	}

	public void stopPlayAlarm() {
		alarmPlayer.pause();
		// Rewinds after pausing, so the next play starts from the beginning while the player stays
		// prepared.
		alarmPlayer.seekTo(0);
	}

	public void shutdownAlarm() {
		if(alarmPlayer != null){
			alarmPlayer.release();
			alarmPlayer = null;
		}
	}
}
