/*
 * Runs the game's background loop as an Android service and plays the looping background music.
 * onCreate stores the service as a static singleton, takes the shared mobble list from
 * MobbleApplication, and starts a thread named "God thread" running a PeriodicTask that is given
 * this service and 30000. tick only advances game state on every second call: it updates
 * GameClock, ticks each mobble on the main-thread handler, saves progress, and runs a four-hourly
 * TimerPrefs update. On every call it may also trigger a social sync and a bait notification.
 * Binding returns the binder of the public messenger.
 */
package com.dralatra.mobbles;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.dralatra.mobbles.catching.BaitActivity;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.GameClock;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerData;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.social.SocialManager;
import com.dralatra.mobbles.util.SafeMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;

public class BackgroundService extends Service {
	/**
	 * Set in onCreate, so getInstance returns null until the service has been created.
	 */
	private static BackgroundService instance = null;
	public static BackgroundService getInstance() {
		return instance;
	}
	
	// ========================================
	// PUBLIC
	// ========================================
	public static long lastTickTime;
	
	// ========================================
	// VARIABLES
	// ========================================
	public long lastPeriodicTime;
	/**
	 * Minimum gap in milliseconds between lastTickTime and now before tick asks SocialManager to
	 * sync.
	 */
	public static long tickInterval = 30000l;
	long lastNotifPoppedTime;
	
	long tickCount = 0;
	private int counter = 0;
	private Thread tickThread;
	private String logTag = "Service";
	Handler handler = new Handler();
	ArrayList<Mobble> mobbles;
	public boolean active = true;
	boolean musicPlaying = false;
	public boolean needsSave = false;
	boolean notificationShown = false;
	/**
	 * Flipped on each tick call; game logic runs only on calls where it turns true, so calls 1, 3,
	 * 5 and so on.
	 */
	boolean evenTick = false;
	boolean baitLaunched = false;
	SafeMediaPlayer musicPlayer;
	public final Messenger messenger = new Messenger(new d(this));
	int popHour;
	int popMinute;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mobbles = MobbleApplication.getInstance().getMobbles();
		lastNotifPoppedTime = MobbleApplication.preferences.getLong("lastTimeNotifPopped1", System.currentTimeMillis());
		
		// start periodic thread
		if (tickThread != null) tickThread.interrupt();
		tickThread = new Thread(new PeriodicTask(this, 30000));
		tickThread.setName("God thread");
		tickThread.start();
		
		// init lastPeriodicTime
		TimerPrefs.getInstance();
		// Defaults to 0 when nothing is stored, so the first game tick always runs the four-hour
		// update because now minus 0 exceeds 14400000.
		lastPeriodicTime = MobbleApplication.preferences.getLong("XbhjEZIE", 0);
		
		// Math.random() * 12 truncates to 0 through 11, so popHour falls between 9 and 20;
		// popMinute falls between 0 and 58.
		popHour = (int) (Math.random() * 12) + 9;
		popMinute = (int) (Math.random() * 59);
	}

	@Override
	public void onDestroy() {
		if (tickThread != null) {
			tickThread.interrupt();
			tickThread = null;
		}
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
		}
		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Creates the player lazily, with looping on and volume 0.6, and only when music is enabled;
	 * any exception from starting it is printed and does not stop the service.
	 */
	void startMusic() {
		if (OptionsSettings.musicOn) {
			if (musicPlayer == null) {
				musicPlayer = SafeMediaPlayer.create(this, 2131034116);
				musicPlayer.setLooping(true);
				musicPlayer.setVolume(0.6f, 0.6f);
			}
			try {
				if (!musicPlayer.isPlaying())
					musicPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With immediately false, the pause is posted to run one second later on the handler; nothing
	 * happens if the player was never created.
	 */
	void pauseMusic(boolean immediately) {
		if (musicPlayer != null) {
			if (immediately)
				musicPlayer.pause();
			else
				handler.postDelayed(new BackgroundPauseRunnable(this), 1000l);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	/**
	 * Switches between full volume and 0.1; does nothing before startMusic has created the player.
	 */
	public final void setMusicVolume(boolean high) {
		if (musicPlayer != null)
			if (high)
				musicPlayer.setVolume(1f, 1f);
			else
				musicPlayer.setVolume(0.1f, 0.1f);
	}

	// the game logic only runs on every second call
	void tick() {
		// Read once so every time comparison in this call uses the same instant.
		long now = System.currentTimeMillis();
		evenTick = !evenTick;
		if (evenTick) {
			GameClock.hour = (GameClock.calendar = Calendar.getInstance()).get(Calendar.HOUR_OF_DAY);
			GameClock.minute = GameClock.calendar.get(Calendar.MINUTE);
			tickCount++;
			for (Mobble mobble : mobbles)
				mobble.startTicking(this, handler);
			// This saves on every second game tick, which is every fourth call, and only while not
			// signed up.
			if (tickCount % 2 == 0 && !PlayerPrefs.signedUp) {
				getApplicationContext();
				MobbleRepository.saveAll(mobbles);
				getApplicationContext();
				PlayerData.save();
				needsSave = false;
			}
			// every 4 hours
			if (now - lastPeriodicTime > 14400000l) {
				TimerPrefs.getInstance().runPeriodicUpdate();
				lastPeriodicTime = now;
			}
			// Hour and minute are checked separately, so with popHour 10 and popMinute 45 the
			// check passes at 10:50 and 11:50 but fails at 11:10.
			if (!MobbleApplication.isAppVisible() && GameClock.hour >= popHour
					&& GameClock.minute >= popMinute) {
				long sinceLastPop = now - lastNotifPoppedTime;
				int size = MobbleApplication.getInstance().getMobbles().size();
				// The required gap is chosen by mobble count, with one value for 3 or fewer, one
				// for 4 to 9, and one for more than 9.
				if (sinceLastPop > (size <= 3 ? 889032704l : size <= 9 ? 2667098112l : 4445163520l)
						&& MActivity.visibleCount <= 0 && !notificationShown && OptionsSettings.notifOn) {
					// no notification is popped here
				}
			}
		}
		// Runs on every call, not only game ticks. It needs unsynced player data, a signed-up
		// player, more than tickInterval since lastTickTime, and an active activity.
		if (PlayerData.dirty && PlayerPrefs.signedUp && now - lastTickTime > tickInterval && MActivity.active)
			SocialManager.getInstance().sync();
		// baitLaunched is set when the notification is shown and is cleared once no bait is
		// active.
		if (BaitItem.isBaitActive()) {
			if (BaitItem.isBaitNotificationDue()) {
				BaitActivity.showBaitNotification(this);
				baitLaunched = true;
			}
		} else {
			baitLaunched = false;
		}
	}
}
