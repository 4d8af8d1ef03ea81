package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.database.DatabaseManager;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop item for one mobble kind, stored as a row of the "sets" table keyed by id. Rows written
 * here are read back by fromCursor using the same column names.
 */
public class MobbleSet extends ShopItem implements Serializable {

	/**
	 * Set lazily from MobbleApplication.databaseHelper by loadByKind, saveSet and loadById. The
	 * other methods read MobbleApplication.databaseHelper directly.
	 */
	private static transient DatabaseManager sDbHelper;
	/**
	 * Every column fromCursor reads must be listed here, otherwise getColumnIndex gives -1 for it.
	 */
	private static final transient String[] SET_COLUMNS = new String[] { "id", "mobbleKindId", "isPremium", "price",
	        "setName", "unlockLevel", "isUnlocked", "isDownloaded", "quantity", "nbUsed" };

	public int mMobbleKindId;
	public boolean mIsUnlocked;
	public boolean mIsDownloaded;
	public int mQuantity;
	public int mNbUsed;

	// used only for initializing
	JSONObject mJsonMobble;
	private Context mCtx;
	private JsonRequest mDl;
	private DownloadQueue mBasicDl;

	/**
	 * Initialise the MobbleSet with its JSON description. The rest is done
	 * later by the initialize() function.
	 * 
	 * @param json
	 */
	public MobbleSet(JSONObject json) {
		super(json);
		try {
			// optInt gives 0 when the key is missing.
			mMobbleKindId = json.optInt("mobbleKindId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MobbleSet() {
		super();
	}

	public final void setId(int id) {
		mId = id;
	}

	/**
	 * Load all sets available for the given kind Id, and return them in an
	 * array list.
	 * 
	 * @param kindId
	 * @return
	 */
	public static ArrayList<MobbleSet> loadByKind(int kindId) {
		
		// Returns an empty list, never null, when the kind has no stored sets.
		ArrayList<MobbleSet> sets = new ArrayList<MobbleSet>();
		if (sDbHelper == null) {
			sDbHelper = MobbleApplication.databaseHelper;

		}
		sDbHelper.getDatabase();
		Cursor c = sDbHelper.getDatabase().query("sets", SET_COLUMNS,
		        "mobbleKindId" + "=" + kindId, null, null, null, null);

		if (c.getCount() == 0) {
			c.close();
			return sets;
		} else {
			c.moveToFirst();
			// Loop through all the results
			while (!c.isAfterLast()) {
				MobbleSet cur = MobbleSet.fromCursor(c);
				sets.add(cur);
				c.moveToNext();
			}
			c.close();
		}
		return sets;
	}

	/**
	 * Save a MobbleSet in the database, or add its quantity to the stored set
	 * with the same id.
	 * 
	 * @param context context
	 * @param item the set to save
	 * @return
	 */
	public static boolean saveSet(Context context, MobbleSet item) {
		// check if it already exists
		boolean success = true;
		// Inserts when no row has this id. Otherwise the stored row keeps its fields, is marked
		// downloaded and gains the quantity, e.g. stored 2 plus item 1 gives 3. Only a failed
		// insert returns false.
		MobbleSet existingItem = MobbleSet.loadById(item.mId);
		if (existingItem == null) {
			// not exists, save the item
			// insert values in db
			ContentValues values = toContentValues(item);
			if (sDbHelper == null) {
				sDbHelper = MobbleApplication.databaseHelper;
			}
			if (sDbHelper.getDatabase().insert("sets", null, values) == -1) {
				success = false;
			}
		} else {
			// A quantity of zero or less leaves the stored row as it is.
			if (item.mQuantity <= 0) {
			} else {
				// item exists, update quantity
				existingItem.mIsDownloaded = true;
				existingItem.mQuantity += item.mQuantity;
				existingItem.updateInDb();
			}
		}
		return success;
	}

	/**
	 * Delete all sets from the DB
	 */
	public static void deleteAll() {
		MobbleApplication.databaseHelper.getDatabase().delete("sets", null, null);
	}

	/**
	 * Delete all sets whose id is 0
	 */
	public static void deleteInvalid(int kindId) {
		// Removes every row whose id is 0, whatever its kind.
		String where = "id" + "=" + "0";
		MobbleApplication.databaseHelper.getDatabase().delete("sets", where, null);
	}

	/**
	 * Load the sorted ids of all sets from the DB that are unlocked
	 */
	public static int[] loadUnlockedIds() {
		// Returns null, not an empty array, when no set is unlocked. Ids come back ascending, e.g.
		// rows 7, 3, 5 give {3, 5, 7}.
		Cursor c = MobbleApplication.databaseHelper.getDatabase().query("sets",
		        new String[] { "id", "isUnlocked" },
		        "isUnlocked" + ">0", null, null, null, null);
		int[] ids = null;
		if (c.getCount() == 0) {
			c.close();
			return ids;
		} else {
			ids = new int[c.getCount()];
			c.moveToFirst();
			// Loop through all the results
			int i = 0;
			while (!c.isAfterLast()) {
				int cur = c.getInt(c.getColumnIndex("id"));
				ids[i] = cur;
				c.moveToNext();
				i++;
			}
			c.close();
			Arrays.sort(ids);
		}
		return ids;
	}

	/**
	 * Load all MobbleSet from the database and return them in an array list
	 * 
	 * @return
	 */
	public static ArrayList<MobbleSet> loadAll() {
		// Returns null when the query throws but an empty list when the table is empty, so callers
		// must handle both.
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		ArrayList<MobbleSet> sets = new ArrayList<MobbleSet>();
		Cursor c;
		try {
			c = db.query("sets", SET_COLUMNS, null, null, null, null, null);
		} catch (Exception e) {

			return null;
		}
		if (c.getCount() == 0) {
			c.close();
			return sets;
		} else {
			c.moveToFirst();
			// Loop through all the results
			while (!c.isAfterLast()) {
				MobbleSet cur = MobbleSet.fromCursor(c);
				sets.add(cur);
				c.moveToNext();
			}
			c.close();
		}
		return sets;
	}

	/**
	 * Find a MobbleSet in a list by his id
	 * 
	 * @param list
	 * @param id
	 * @return
	 */
	public static MobbleSet findById(ArrayList<MobbleSet> list, int id) {
		// The list must not be null. The first set with the id wins, and null means none matched.
		for (MobbleSet cur : list) {
			if (cur.mId == id) {
				return cur;
			}
		}
		return null;
	}

	/**
	 * Load a MobbleSet from Database using its id.
	 * 
	 * @param id MobbleSet id
	 * @return
	 */
	public static MobbleSet loadById(int id) {

		if (sDbHelper == null) {
			sDbHelper = MobbleApplication.databaseHelper;
		}
		// When several rows share the id, only the first is read.
		Cursor c = sDbHelper.getDatabase().query("sets", SET_COLUMNS, "id" + "=" + id, null, null, null, null);
		MobbleSet ret = null;
		if (c.getCount() == 0) {
			c.close();
			return ret;
		} else {
			c.moveToFirst();
			ret = MobbleSet.fromCursor(c);
			c.close();
			return ret;
		}
	}

	/**
	 * Update in DB the entry corresponding to this MobbleSet
	 */
	public final void updateInDb() {
		// Only rewrites an existing row matched by mId; nothing is inserted when none matches.
		MobbleApplication.databaseHelper.getDatabase().update("sets", toContentValues(this), "id" + "=" + this.mId, null);
	}

	// Returns the database values of the given MobbleSet.
	private static ContentValues toContentValues(MobbleSet set) {
		ContentValues values = new ContentValues();
		values.put("id", set.mId);
		values.put("mobbleKindId", set.mMobbleKindId);
		values.put("setName", set.mName);
		values.put("unlockLevel", set.mLevel);
		values.put("isPremium", set.mIsPremium);
		values.put("price", set.mPrice);
		// SQLite stores these booleans as 1 or 0, which fromCursor turns back into booleans with
		// "> 0".
		values.put("isUnlocked", set.mIsUnlocked);
		values.put("isDownloaded", set.mIsDownloaded);
		values.put("quantity", set.mQuantity);
		values.put("nbUsed", set.mNbUsed);
		return values;
	}

	// Create an instance of MobbleSet using the content of a database cursor.
	private static MobbleSet fromCursor(Cursor c) {
		// Only the stored columns are filled. mJsonMobble stays null, so getResources and
		// initialize must not be called on a set built here.
		MobbleSet set = new MobbleSet();
		int iKind = c.getColumnIndex("mobbleKindId");
		int iName = c.getColumnIndex("setName");
		int iLevel = c.getColumnIndex("unlockLevel");
		set.mMobbleKindId = c.getInt(iKind);
		set.mName = c.getString(iName);
		set.mLevel = c.getInt(iLevel);
		set.mId = c.getInt(c.getColumnIndex("id"));
		set.mIsUnlocked = c.getInt(c.getColumnIndex("isUnlocked")) > 0 ? true : false;
		set.mIsDownloaded = c.getInt(c.getColumnIndex("isDownloaded")) > 0 ? true : false;
		set.mIsPremium = c.getInt(c.getColumnIndex("isPremium")) > 0 ? true : false;
		set.mPrice = c.getInt(c.getColumnIndex("price"));
		set.mQuantity = c.getInt(c.getColumnIndex("quantity"));
		set.mNbUsed = c.getInt(c.getColumnIndex("nbUsed"));
		return set;
	}

	@Override
	public final String getLabel() {
		return Mobble.buildPosingKey(mMobbleKindId, 11, 0, mId);
	}

	@Override
	public final String getIconPath() {
		return AssetUrls.spriteUrlForSet(mId, mMobbleKindId, false);
	}

	@Override
	public final String getType() {
		return "set";
	}

	/**
	 * Needs mJsonMobble. For each exercise it lists a sound (only when the exercise is not stored
	 * yet), one sheet per sprite frame entry and an icon. Then, for each stored sprite of the
	 * kind, it lists the set icon and the sheets of every expression except 8.
	 */
	@Override
	public final ArrayList<ResourceItem> getResources() throws JSONException {
		ArrayList<ResourceItem> res = new ArrayList<ResourceItem>();
		mMobbleKindId = mJsonMobble.getInt("mobbleKindId");

		JSONArray exercises = mJsonMobble.getJSONArray("exercises");
		int nbExercises = exercises.length();
		for (int a = 0; a < nbExercises; a++) {
			JSONObject curEx = exercises.getJSONObject(a);
			Exercise exercise = new Exercise();
			exercise.id = curEx.getInt("id");
			Exercise alreadyExercise = Exercise.getById(exercise.id);
			// get the sprite that animates this exercise
			JSONObject curSprite = curEx.getJSONObject("sprite");
			SpriteAnimation sprite = SpriteAnimation.fromJson(curSprite);
			if (alreadyExercise == null) {
				// step 1: add new exercise
				exercise.setIds = new ArrayList<Integer>();
				exercise.setIds.add(mId);
				exercise.mobbleKindId = mMobbleKindId;
				exercise.name = curEx.getString("name");
				exercise.spriteId = sprite.id;
				ResourceItem soundRes = new ResourceItem(AssetUrls.exerciseSoundUrl(exercise.mobbleKindId, exercise.id),
				        "sound_exercise_" + exercise.id, ResourceItem.TYPE_SOUND);
				res.add(soundRes);
			}
			// add the sprite that animates this exercise
			int nbSpriteSheets = sprite.frames.length;
			for (int s = 0; s < nbSpriteSheets; s++) {
				// Exercise sheet keys end with the exercise id, so they differ from the set's own
				// sheet keys built below.
				String key = "posing_" + sprite.mobbleKindId + "_" + sprite.expression + "_" + s + "_" + mId + "_" + exercise.id;
				String url = AssetUrls.exerciseSpriteUrl(sprite.mobbleKindId, s, mId, exercise.id);
				ResourceItem resItem = new ResourceItem(url, key);
				res.add(resItem);
			}
			// exercise icon
			ResourceItem item = new ResourceItem(AssetUrls.exerciseItemUrl(exercise.id), "exerciseItem_" + exercise.id);
			res.add(item);
		}

		// add the faceRest icon from this set
		Context ctx = mCtx;
		ArrayList<SpriteAnimation> allSprites = SpriteAnimation.loadByKind(mMobbleKindId);
		int nbSprites = allSprites.size();
		for (int i = 0; i < nbSprites; i++) {
			SpriteAnimation curSprite = allSprites.get(i);

			// icons
			String keyItem = "posing_" + mMobbleKindId + "_9_0_" + mId;
			String urlItem = AssetUrls.spriteUrlWithSetId(9, mMobbleKindId, 0, mId);
			ResourceItem resItem = new ResourceItem(urlItem, keyItem);
			res.add(resItem);

			if (curSprite.expression != 8) {
				int nbSpriteSheets = curSprite.frames.length;
				for (int s = 0; s < nbSpriteSheets; s++) {
					String key = "posing_" + curSprite.mobbleKindId + "_" + curSprite.expression + "_" + s + "_" + mId;
					String url = AssetUrls.spriteUrlWithSetId(curSprite.expression, mMobbleKindId, s, mId);
					ResourceItem resItem2 = new ResourceItem(url, key);
					res.add(resItem2);
				}
			}
		}
		return res;
	}

	/**
	 * Needs mJsonMobble. Stores new exercises with their sprites and adds this set id to exercises
	 * already stored. It then saves the set as unlocked and downloaded with quantity 1; if the row
	 * exists, saveSet adds 1 to its quantity instead.
	 */
	@Override
	public final void initialize(Context ctx) throws JSONException {
		mMobbleKindId = mJsonMobble.getInt("mobbleKindId");
		// parse exercises and add/update them
		JSONArray exercises = mJsonMobble.getJSONArray("exercises");
		int nbExercises = exercises.length();
		for (int a = 0; a < nbExercises; a++) {
			JSONObject curEx = exercises.getJSONObject(a);
			Exercise exercise = new Exercise();
			exercise.id = curEx.getInt("id");
			Exercise alreadyExercise = Exercise.getById(exercise.id);
			// get the sprite that animates this exercise
			JSONObject curSprite = curEx.getJSONObject("sprite");
			SpriteAnimation sprite = SpriteAnimation.fromJson(curSprite);
			if (alreadyExercise != null) {
				// add this set id to the exercise set ids ArrayList
				alreadyExercise.setIds.add(mId);
				// update the alreadyExercise object in DB
				alreadyExercise.updateInDb();
			} else {
				// step 1: add new exercise
				exercise.setIds = new ArrayList<Integer>();
				// With isValidNaked, id 0 goes into setIds before this set's id.
				boolean isValidNaked = curEx.optBoolean("isValidNaked", false);
				if (isValidNaked) {
					exercise.setIds.add(0);
				}
				exercise.setIds.add(mId);
				exercise.mobbleKindId = mMobbleKindId;
				exercise.name = curEx.getString("name");
				exercise.spriteId = sprite.id;
				exercise.soundNbRepeats = curEx.optInt("soundNbRepeats");
				// step 2: save everything to DB
				Exercise.saveIfAbsent(exercise);
				SpriteAnimation.save(sprite);
			}
		}
		// add this mobbleSet
		mIsUnlocked = true;
		mQuantity = 1;
		mIsDownloaded = true;
		MobbleSet.saveSet(ctx, this);

	}

	/**
	 * mCtx is kept for getResources. A downloaded set only gains one quantity and reports success
	 * at once, with no network call. Otherwise its description is requested from the server.
	 */
	@Override
	public final void bindView(Context ctx, ImageCache imageCache, ShopItemListener2 listener) {
		mCtx = ctx;

		if (mIsDownloaded) {
			mQuantity++;
			updateInDb();
			listener.onSuccess(this);
		} else {
			MobbleSetResponseHandler mobbleSetResponseHandler = new MobbleSetResponseHandler(this, ctx, imageCache, listener);
			JsonRequest jsonRequest = new JsonRequest(mobbleSetResponseHandler);
			int setId = mId;
			// e.g. set 12 gives the base URL + "factory/getSet/12".
			String url = ServerUrls.getBaseUrl(true) + "factory/getSet/" + setId;
			jsonRequest.request(url);
		}
	}
}
