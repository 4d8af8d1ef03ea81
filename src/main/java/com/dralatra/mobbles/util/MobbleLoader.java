package com.dralatra.mobbles.util;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.SpriteAnimation;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a Mobble kind and all its pictures and sounds from the server.
 */
public class MobbleLoader implements JsonCallback {
	/**
	 * Udid used when the server response has none
	 */
	public String preMobbleUdid;
	/** Saves the mobble before its files are downloaded */
	public boolean catching = false;
	/**
	 * Passed to Mobble.setLevel when the mobble is saved.
	 */
	public int wallpaperMode = 1;
	/** Preloaded mobble data; requested from the server when null */
	private JSONObject json;
	private boolean loading = false;

	/**
	 * The wallpaper saveMobble tries first; 0 means use the first wallpaper without a mobble.
	 */
	public int wallpaperId = 0;

	public boolean checkExisting = false;

	public boolean forceDownload = false;

	protected JsonRequest request;

	/**
	 * Passed to getMobbleInfosRequest in start().
	 */
	public boolean forceRequest = false;

	/** Reference to the download queue, used to cancel load */
	public DownloadQueue loadQueue = new DownloadQueue(null, null, null);

	/**
	 * Counts JSON failures over the life of this loader. It is never reset, so 30 failures in
	 * total stop all retries.
	 */
	private int failureCount = 0;

	private static final int MAX_FAILURES = 30;

	/** Context */
	private Context context;
	/** Image cache */
	private ImageCache cache;
	/**
	 * Used only as the request key in start(); saveMobble uses wallpaperId.
	 */
	private int wallId;
	/** Listener notified of progress and of the loaded Mobble */
	LoadListener listener;

	public MobbleLoader(final Context context, final ImageCache imageCache,
			final int wallpaperId, final LoadListener listener) {
		this.context = context;
		this.cache = imageCache;
		this.wallId = wallpaperId;
		this.listener = listener;
	}

	/**
	 * MobbleLoader that uses the given mobble data instead of requesting it
	 */
	public MobbleLoader(final Context context, final ImageCache imageCache,
			final int wallpaperId, final LoadListener listener,
			final JSONObject json) {
		this(context, imageCache, wallpaperId, listener);
		this.json = json;
	}

	/**
	 * Cancel load process if there is one in progress
	 */
	public final void cancel() {
		if (this.request != null) {
			this.request
					.abort();
		}
		if (this.loadQueue != null) {
			this.loadQueue.cancel();
		}
	}

	public void start() {
		// With preloaded json there is no request, and onResult runs at once on the calling
		// thread.
		if (this.json == null) {

			this.request = ServerUrls.getMobbleInfosRequest(this.wallId,
					this.forceRequest);
			this.request.callback = this;
			this.request.send();

		} else {
			// A parse failure on preloaded data retries the same object, up to MAX_FAILURES times.
			onResult(this.json);
		}

	}

	/**
	 * Called when the Mobble kind data is available
	 */
	@Override
	public final void onResult(JSONObject json) {
		boolean repost = false;
		ArrayList<ResourceItem> mobbleItems = new ArrayList<ResourceItem>();
		try {

			// Accepts either a response wrapped in "data" or the bare mobble object.
			if (json.has("data")) {
				json = json.getJSONObject("data");
			}

			// kindid
			int mobbleKindId = json.getInt("kindId");
			// create mobble
			Mobble mobble = new Mobble();

			// UDID order: the server value, then preMobbleUdid, then a random UUID.
			if (json.has("mobbleUdid")) {
				String message = "Using UDID from server=" + json.getString("mobbleUdid");
				mobble.mUuid = json.getString("mobbleUdid");
			} else if (this.preMobbleUdid != null) {
				String message = "(mPreMobbleUdid != null, mPreMobbleUdid="
						+ this.preMobbleUdid;
				mobble.mUuid = this.preMobbleUdid;
			} else {
				String randomUUID = UUID.randomUUID().toString();
				String message = "No MobbleUdid to use UUID.randomUUID()=" + randomUUID;
				mobble.mUuid = randomUUID;
			}

			mobble.mKindId = mobbleKindId;
			mobble.mCleaness = 1000.0F;
			mobble.mSleep = 750.0F;
			mobble.mExcitement = 750.0F;
			mobble.mSatiety = 700.0F;
			mobble.mName = json.getString("name");
			mobble.mWallIdForItsKind = json.optInt("wallpaperId");
			mobble.mMouthX = (float) json.getDouble("mouthHorizontalPosition");
			mobble.mMouthY = (float) json.getDouble("mouthVerticalPosition");
			mobble.mLastStateChanged = System.currentTimeMillis();
			mobble.setState(12);
			mobble.mNotifActive = true;
			mobble.mEggId = json.optInt("eggId", 0);

			// sprite animations
			JSONArray sprites = json.getJSONArray("baseSprites");
			for (int i = 0; i < sprites.length(); i++) {
				// parse
				SpriteAnimation sanim = SpriteAnimation
						.fromJson(sprites.getJSONObject(i));
				// add to queue
				for (int j = 0; j < sanim.frames.length; j++) {
					// One download per frame, keyed by buildPosingKey(kind, expression, frame, 0).
					String reference = Mobble.buildPosingKey(sanim.mobbleKindId,
							sanim.expression, j, 0);
					ResourceItem spriteItem = new ResourceItem(
							AssetUrls.spriteUrl(sanim.expression,
									sanim.mobbleKindId, j), reference);
					mobbleItems.add(spriteItem);
				}

				// save to db
				SpriteAnimation.save(sanim);
			}

			// mobbleSet
			JSONArray setIds = json.getJSONArray("setIds");
			for (int i = 0; i < setIds.length(); i++) {
				// add to queue
				int setId = setIds.getInt(i);
				// Each set is saved with quantity 0, and its icon is queued under the set label.
				MobbleSet ms = new MobbleSet();
				ms.mMobbleKindId = mobble.mKindId;
				ms.mQuantity = 0;
				ms.setId(setId);
				// save to db
				MobbleSet.saveSet(this.context, ms);
				// add to queue
				mobbleItems.add(new ResourceItem(ms.getIconPath(), ms.getLabel()));
			}

			// Exercises
			JSONArray exercises = json.getJSONArray("exercises");
			for (int i = 0; i < exercises.length(); i++) {
				// create exercise
				JSONObject exerciseJson = exercises.getJSONObject(i);
				Exercise exerciseItem = new Exercise();
				exerciseItem.id = exerciseJson.optInt("id");
				exerciseItem.soundNbRepeats = exerciseJson
						.optInt("soundNbRepeats");
				exerciseItem.setIds = new ArrayList<Integer>();
				// Every exercise gets setIds holding only 0.
				exerciseItem.setIds.add(0);

				// sprites
				JSONObject spriteObj = exerciseJson.getJSONObject("sprite");
				SpriteAnimation sprite = SpriteAnimation.fromJson(spriteObj);

				// queue exercise sprites
				for (int j = 0; j < sprite.frames.length; j++) {
					// Example: kind 7, expression 3, frame 2 and exercise 5 give
					// "posing_7_3_2_0_5".
					String reference = "posing_" + sprite.mobbleKindId + "_"
							+ sprite.expression + "_" + j + "_0_"
							+ exerciseItem.id;
					ResourceItem spriteItem = new ResourceItem(
							AssetUrls.exerciseSpriteUrl(sprite.mobbleKindId,
									j, 0, exerciseItem.id), reference);
					mobbleItems.add(spriteItem);
				}
				// save sprites
				SpriteAnimation.save(sprite);
				// link exercise sprite
				exerciseItem.mobbleKindId = mobble.mKindId;
				exerciseItem.spriteId = sprite.id;
				// save exercise
				Exercise.saveIfAbsent(exerciseItem);

				// queue exercise item icon
				mobbleItems
						.add(new ResourceItem(AssetUrls
								.exerciseItemUrl(exerciseItem.id),
								"exerciseItem_" + exerciseItem.id));
				mobbleItems.add(new ResourceItem(AssetUrls.exerciseSoundUrl(
						mobble.mKindId, exerciseItem.id), "sound_exercise_"
						+ exerciseItem.id, ResourceItem.TYPE_SOUND));

			}

			// Set images
			mobbleItems.add(new ResourceItem(AssetUrls.spriteUrlNoSet(9,
					mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 9, 0,
					0)));

			// The thumbnail is stored under posing key 16, though it is fetched from thumbnailUrl.
			mobbleItems
					.add(new ResourceItem(AssetUrls
							.thumbnailUrl(mobble.mKindId), Mobble.buildPosingKey(
							mobble.mKindId, 16, 0, 0)));

			mobbleItems.add(new ResourceItem(AssetUrls.spriteUrlNoSet(13,
					mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 13, 0,
					0)));
			mobbleItems.add(new ResourceItem(AssetUrls.spriteUrlNoSet(14,
					mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 14, 0,
					0)));

			mobbleItems.add(new ResourceItem(AssetUrls.spriteUrlNoSet(17,
					mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 17, 0,
					0)));

			// Set sounds
			mobbleItems.add(new ResourceItem(AssetUrls.mobbleSoundUrl(
					mobble.mKindId, 2), "sound_" + mobble.mKindId + "_" + 2,
					ResourceItem.TYPE_SOUND));

			mobbleItems
					.add(new ResourceItem(AssetUrls.mobbleSoundUrl(mobble.mKindId,
							3), "sound_" + mobble.mKindId + "_" + 3,
							ResourceItem.TYPE_SOUND));

			mobbleItems
					.add(new ResourceItem(AssetUrls.mobbleSoundUrl(mobble.mKindId,
							4), "sound_" + mobble.mKindId + "_" + 4,
							ResourceItem.TYPE_SOUND));

			// Wallpaper Image reference ID
			if (mobble.mWallIdForItsKind != 0) {
				mobbleItems.add(new ResourceItem(AssetUrls.wallpaperShopUrl(mobble.mWallIdForItsKind), Wallpaper.getShopKeyFor(mobble.mWallIdForItsKind)));
			}

			// when catching, save the mobble now;
			// otherwise LoaderCallback saves it once the downloads are done
			if (this.catching) {

				// When catching, the mobble is saved before the downloads start, and
				// LoaderCallback then skips saving it.
				mobble.mState = 1;
				saveMobble(mobble);
			}

			// Create download queue
			this.loadQueue = new DownloadQueue(mobbleItems, this.cache,
					this.checkExisting, new LoaderCallback(this, mobble));
			this.loadQueue.reportEachFile = true;
			this.loadQueue.forceDownload = this.forceDownload;

			// Start queue
			this.loadQueue.start();
			String message = "mobble = " + mobbleItems.size();

		} catch (JSONException e) {
			e.printStackTrace();
			this.failureCount++;
			repost = true;
		}

		// Only JSON errors retry. After MAX_FAILURES the load stops and the listener is never
		// called.
		if (repost && this.failureCount < MobbleLoader.MAX_FAILURES) {
			start();
		}
	}

	/**
	 * Saves the Mobble on the chosen wallpaper, or else on the first
	 * wallpaper without a mobble
	 */
	void saveMobble(Mobble mobble) {

		// If the chosen wallpaper already holds a mobble, falls back to the first free wallpaper.
		// With no free wallpaper the mobble is not inserted, but refreshMobbles still runs.
		boolean saved = false;

		// save new mobble
		if (this.wallpaperId != 0) {
			Wallpaper wall = Wallpaper.getById(this.wallpaperId);
			if (wall.mCurrentMobbleId == 0) {
				saved = true;
				// Add m in database
				int mobbleid = (int) MobbleRepository.insert(this.context,
						mobble);
				mobble.mId = mobbleid;
				// Set mobble location on selected wallpaper
				mobble.mCurrentWallId = wall.mId;
				wall.mCurrentMobbleId = mobbleid;
				mobble.setLevel(this.wallpaperMode);
				// Update wallpaper in DB
				wall.update2();
				mobble.saveToDatabase();
				MobbleApplication.getInstance().refreshMobbles();
				String message = "m.mCurrentWallId = " + wall.mId;
			}
		}
		// refreshMobbles and saveToDatabase also run on the fallback path.
		if (!saved) {
			// not saved, so insert mobble in first avail. wallpaper
			Wallpaper firstAvailable = Wallpaper
					.getFirstWithoutMobble();

			if (firstAvailable != null) {
				// Add m in database
				int mobbleid = (int) MobbleRepository.insert(this.context,
						mobble);
				String message = "insert mobble result =" + mobbleid;
				mobble.mId = (mobbleid);
				// Set mobble location on selected wallpaper
				mobble.mCurrentWallId = firstAvailable.mId;
				mobble.setLevel(this.wallpaperMode);
				firstAvailable.mCurrentMobbleId = mobbleid;
				// Update wallpaper in DB
				firstAvailable.update2();
				mobble.saveToDatabase();
			}

			MobbleApplication app = MobbleApplication.getInstance();
			app.refreshMobbles();
		}
	}
}
