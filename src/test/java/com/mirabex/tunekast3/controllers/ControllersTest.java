/*
 * Robolectric tests of AudioUiController, taken from the shared manager, and of
 * CurrentMasterFactory. Broadcasts, media player callbacks and image results all land on the main
 * looper, so each test idles it before checking. UI messages are recorded as "category,action"
 * strings, and every MediaPlayer created is collected in creation order. The image tests write
 * real PNG files to a temporary folder and load them through AtlasCache.
 */
package com.mirabex.tunekast3.controllers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.axhive.cache.atlas.AtlasCache;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.models.CurrentMaster;
import com.mirabex.tunekast3.models.CurrentMasterItem;
import com.mirabex.tunekast3.ui.UiManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> messages = new ArrayList<>();
	private final List<MediaPlayer> players = new ArrayList<>();
	private AudioUiController controller;

	@Before
	public void setUp() {
		RoboInjector injector = RoboGuice.getInjector(context);
		controller = (AudioUiController) injector.getInstance(ObjectManagerHelper.class).manager().get(2);
		injector.getInstance(UiManager.class).register((category, action, extras) -> messages.add(category + "," + action));
		// Collects players so a test can inspect the one the controller created; the alarm test
		// creates only one, hence get(0).
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void broadcast(Intent intent) {
		// LocalBroadcastManager delivers on the main looper, so the idle is what runs the
		// receivers.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		idle();
	}

	@Test
	public void playerUiBroadcastsReachTheUiManagerUntilDispose() {
		Intent update = new Intent(AudioUiController.ACTION_UPDATE_PLAYER_UI);
		// Copying the intent keeps these extras off update, which is then sent bare; the test
		// expects -1,-1 for it, and nothing once dispose has run.
		broadcast(new Intent(update).putExtra(AudioUiController.EXTRA_CATEGORY, 3).putExtra(AudioUiController.EXTRA_ACTION, 7));
		broadcast(update);
		controller.dispose();
		broadcast(update);

		assertEquals(List.of("3,7", "-1,-1"), messages);
	}

	@Test
	public void radioStateFollowsTheStream() {
		String url = "http://localhost/stream";
		// Registers the URL with ShadowMediaPlayer, 60000 ms long with no preparation delay, so
		// setDataSource and prepareAsync succeed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

		controller.updateViewAfterResume();
		controller.getController().playRadio(url);
		controller.updateViewAfterResume();
		idle();
		// Each call yields one message, and three different ones are expected: before the stream
		// opens, while it is still preparing, and after the idle has run the prepared callback
		// that starts it.
		controller.updateViewAfterResume();

		assertEquals(List.of("10,30", "10,50", "10,10"), messages);
		assertEquals(url, controller.getCurrentServiceUrl());
	}

	@Test
	public void alarmFilePreparesPlaysAndStops() {
		String path = "/sdcard/alarm.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		List<String> ready = new ArrayList<>();

		controller.prepareAlarm(path, false, () -> ready.add(path));
		// The prepared callback runs only once the main looper is idled.
		idle();
		assertEquals(List.of(path), ready);

		MediaPlayer alarm = players.get(0);
		controller.setAlarmVolume(0.5f);
		controller.playAlarmLoop();
		assertTrue(alarm.isPlaying() && alarm.isLooping());
		// setVolume gives both channels the same value, so checking one is enough.
		assertEquals(0.5f, shadowOf(alarm).getRightVolume(), 0f);
		controller.stopPlayAlarm();
		assertFalse(alarm.isPlaying());
		controller.playAlarmOnce();
		assertTrue(alarm.isPlaying() && !alarm.isLooping());
		controller.shutdownAlarm();
		// Shutdown releases the player, which the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
	}

	@Test
	public void missingAlarmAssetRunsNoCallback() {
		// openFd fails for a missing asset, so prepareAsync is never reached and fail() never
		// runs.
		controller.prepareAlarm("missing.mp3", true, () -> fail());
		idle();
	}

	private CurrentMasterFactory factory(AtlasCache cache, String secondMd5) throws Exception {
		List<CurrentMasterItem> items = new ArrayList<>();
		for(String name : List.of("first", "second")){
			File file = folder.newFile(name + ".png");
			// Each item gets a 40 by 20 PNG; only the second carries the given MD5, the first has
			// none, and both use action type 4.
			ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
			items.add(new CurrentMasterItem(false, file.toURI().toString(), items.isEmpty() ? null : secondMd5, 4,
					"http://" + name, name + "1", name + "2"));
		}
		// The last argument, 100, is the width the test later finds on the loaded bitmap.
		return new CurrentMasterFactory(context, new CurrentMaster(items), cache, 100);
	}

	private static ImageView shownImage(int page, CurrentMasterFactory factory) throws InterruptedException {
		ImageView image = factory.createPage(page).findViewById(R.id.currentMasterImageView);
		// Polls up to 250 times 20 ms, about 5 s, idling each time, because the image loads on a
		// background thread and its result is posted to the main looper.
		for(int i = 0; i < 250 && image.getDrawable() == null; i++){
			Thread.sleep(20);
			idle();
		}
		return image;
	}

	@Test
	public void pagesShowTheItemImageOrTheEmptyDrawable() throws Exception {
		AtlasCache cache = new AtlasCache(context);
		CurrentMasterFactory factory = factory(cache, "00000000000000000000000000000000");

		ImageView first = shownImage(0, factory);
		assertEquals(100, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		assertEquals(context.getResources().getDisplayMetrics().widthPixels, first.getLayoutParams().height);
		// Pages 1 and 2 both show the cache's empty drawable; 2 is past the two items.
		assertSame(cache.getEmptyDrawable(), shownImage(1, factory).getDrawable());
		assertSame(cache.getEmptyDrawable(), shownImage(2, factory).getDrawable());
		// A null item list yields zero pages.
		assertEquals(0, new CurrentMasterFactory(context, new CurrentMaster(null), cache, 100).pageQuantity);
	}

	@Test
	public void clickBroadcastsTheCurrentItem() throws Exception {
		List<Intent> clicks = new ArrayList<>();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				clicks.add(intent);
			}
		}, new IntentFilter("com.mirabex.WHTAFM.sliderOrCurrentMasterItemClicked"));
		CurrentMasterFactory factory = factory(new AtlasCache(context), "md5");

		factory.setCurrentPageNumber(1);
		// The event is passed as null; the broadcast still comes, and current page 1 gives the
		// second item's fields.
		factory.checkClick(null);
		idle();

		Intent click = clicks.get(0);
		assertEquals(List.of(4, "http://second", "second1", "second2", folder.getRoot().toURI() + "second.png", "md5"),
				List.of(click.getIntExtra("action_type", -1), click.getStringExtra("action_url"), click.getStringExtra("line1"),
						click.getStringExtra("line2"), click.getStringExtra("img_url"), click.getStringExtra("img_md5")));
	}
}
