/*
 * Stores Mobble objects in the "mobbles" SQLite table through the application's shared helper,
 * converting with toContentValues and cursorToMobble, and offers lookups and tallies over
 * in-memory lists. Each written row carries uuid2, an MD5 built by computeHash. On load, a row
 * whose stored uuid2 is neither "init" nor equal to a fresh hash yields no mobble, so loadAll
 * returns only matching rows. insert adds a row without id, adopts the generated id, then calls
 * saveToDatabase on the mobble. delete and deleteByUuid also clear the mobble from its wallpaper
 * and release one use of its worn set.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.Crypto;
import com.dralatra.mobbles.util.ObjectStore;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Class to manage Mobble Persistence
 * 
 * 
 */
public final class MobbleRepository {

	/**
	 * Columns read by loadAll; cursorToMobble looks each one up by name, so their order does not
	 * matter, but every name must exist in the table.
	 */
	private static final String[] COLUMNS = { "id", "name", "state",
			"status", "kindId", "currentSet", "nbCristals", "currentWallId",
			"mouthX", "mouthY", "lastXposition", "satiety", "sleep",
			"excitement", "cleaness", "happiness", "eggId",
			"lastStateChanged", "lastStatusChanged", "timeEclosion",
			"isBlocked", "notifActive", "points", "wallIdForItsKind",
			"timeStartedFreezing", "uuid", "uuid2" };

	/**
	 * Reads every row; rows rejected by the hash check come back null and are skipped, and each
	 * kept mobble gets the load time as its last crystal generation time.
	 */
	public static ArrayList<Mobble> loadAll() {
		ArrayList<Mobble> mobbles = new ArrayList<Mobble>();

		Cursor cursor = MobbleApplication.dbHelper.getDatabase().query("mobbles",
				COLUMNS, null, null, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();

			long currentTimestamp = System.currentTimeMillis();

			while (!cursor.isAfterLast()) {
				Mobble mobble = cursorToMobble(cursor);

				if (mobble != null) {
					String msg = "Id mobble retrieved : " + mobble.mId
							+ " wallId : " + mobble.mCurrentWallId;

					mobble.mLastTimeCristalGenerated = currentTimestamp;
					mobbles.add(mobble);
				}

				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} else {
			cursor.close();
		}

		return mobbles;
	}

	/**
	 * Only updates rows matched by id; a mobble with no row is not inserted, and the update
	 * silently affects nothing. An exception stops the loop and is printed, so updates made before
	 * it remain.
	 */
	public static void saveAll(final ArrayList<Mobble> mobbles) {
		long startTime = System.currentTimeMillis();

		try {
			final SQLiteDatabase DBC = MobbleApplication.dbHelper.getDatabase();
			for (final Mobble mobble : mobbles) {
				final ContentValues values = toContentValues(mobble);
				DBC.update("mobbles", values, "id=" + mobble.mId, null);
			}

			String msg = "SaveAll took " + (System.currentTimeMillis() - startTime)
					+ "ms";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id and kind id are added as integers before becoming text, so id 3 with kind 4 and id 4
	 * with kind 3 both start with "7". The salt and the points object's string form are then
	 * appended. If MD5 is unavailable, the empty string is returned.
	 */
	private static String computeHash(final Mobble mobble) {

		String hash = "";
		try {
			hash = Crypto.md5(String.valueOf(mobble.mId + mobble.mKindId)
					+ PlayerPrefs.hashSalt + mobble.mPoints);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * Includes "id" for updates; insert removes it so the database assigns one. uuid2 is
	 * recomputed from the current id and points on every call.
	 */
	static ContentValues toContentValues(final Mobble mobble) {
		final ContentValues values = new ContentValues();
		values.put("id", mobble.mId);
		values.put("name", mobble.mName);
		values.put("kindId", mobble.mKindId);
		values.put("state", mobble.mState);
		values.put("status", mobble.mStatus);
		values.put("currentSet", mobble.mCurrentSetId);
		values.put("nbCristals", mobble.mNbCristals.getValue());
		values.put("currentWallId", mobble.mCurrentWallId);
		values.put("mouthX", mobble.mMouthX);
		values.put("mouthY", mobble.mMouthY);
		values.put("lastXposition", mobble.lastXposition);
		values.put("satiety", mobble.mSatiety);
		values.put("sleep", mobble.mSleep);
		values.put("excitement", mobble.mExcitement);
		values.put("cleaness", mobble.mCleaness);
		values.put("happiness", mobble.mHappiness);
		values.put("eggId", mobble.mEggId);
		values.put("lastStateChanged", mobble.mLastStateChanged);
		values.put("timeEclosion", mobble.mTimeEclosion);
		values.put("isBlocked", mobble.mIsBlocked);
		values.put("notifActive", mobble.mNotifActive);

		values.put("points", mobble.mPoints.getValue());

		values.put("wallIdForItsKind", mobble.mWallIdForItsKind);

		values.put("timeStartedFreezing",
				mobble.mTimeStartedFreezing);

		values.put("lastStatusChanged",
				mobble.mLastStatusChanged);

		values.put("uuid", mobble.mUuid);
		String uuid2 = computeHash(mobble);
		values.put("uuid2", uuid2);

		return values;

	}

	/**
	 * Boolean fields are read back as integers, where only 1 counts as true, matching the booleans
	 * written by toContentValues.
	 */
	private static Mobble cursorToMobble(final Cursor cursor) {
		Mobble mobble = new Mobble();

		mobble.mId = cursor.getInt(cursor.getColumnIndex("id"));
		mobble.mName = cursor.getString(cursor
				.getColumnIndex("name"));
		mobble.mKindId = cursor.getInt(cursor
				.getColumnIndex("kindId"));
		mobble.mState = cursor.getInt(cursor
				.getColumnIndex("state"));
		mobble.mStatus = cursor.getInt(cursor
				.getColumnIndex("status"));
		mobble.mCurrentSetId = cursor.getInt(cursor
				.getColumnIndex("currentSet"));
		mobble.mCurrentWallId = cursor.getInt(cursor
				.getColumnIndex("currentWallId"));
		mobble.mMouthX = cursor.getFloat(cursor
				.getColumnIndex("mouthX"));
		mobble.mMouthY = cursor.getFloat(cursor
				.getColumnIndex("mouthY"));
		mobble.mNbCristals.setValue(cursor.getInt(cursor
				.getColumnIndex("nbCristals")));
		mobble.lastXposition = cursor.getInt(cursor
				.getColumnIndex("lastXposition"));
		mobble.mSatiety = cursor.getFloat(cursor
				.getColumnIndex("satiety"));
		mobble.mSleep = cursor.getFloat(cursor
				.getColumnIndex("sleep"));
		mobble.mExcitement = cursor.getFloat(cursor
				.getColumnIndex("excitement"));
		mobble.mCleaness = cursor.getFloat(cursor
				.getColumnIndex("cleaness"));
		mobble.mHappiness = cursor.getFloat(cursor
				.getColumnIndex("happiness"));
		mobble.mEggId = cursor.getInt(cursor
				.getColumnIndex("eggId"));
		mobble.mLastStateChanged = cursor.getLong(cursor
				.getColumnIndex("lastStateChanged"));
		mobble.mTimeEclosion = cursor.getLong(cursor
				.getColumnIndex("timeEclosion"));
		mobble.mIsBlocked = cursor.getInt(cursor
				.getColumnIndex("isBlocked")) == 1 ? true : false;
		mobble.mNotifActive = cursor.getInt(cursor
				.getColumnIndex("notifActive")) == 1 ? true
				: false;

		mobble.mPoints.setValue(cursor.getInt(cursor
				.getColumnIndex("points")));

		mobble.mWallIdForItsKind = cursor.getInt(cursor
				.getColumnIndex("wallIdForItsKind"));

		mobble.mTimeStartedFreezing = cursor.getLong(cursor
				.getColumnIndex("timeStartedFreezing"));

		mobble.mLastStatusChanged = cursor.getLong(cursor
				.getColumnIndex("lastStatusChanged"));

		mobble.mUuid = cursor.getString(cursor
				.getColumnIndex("uuid"));
		// check if mobbles validated
		mobble.mUuid2 = cursor.getString(cursor
				.getColumnIndex("uuid2"));
		String logMsg = "cursorToMobble id=" + mobble.mKindId;

		final String hash = cursor.getString(cursor
				.getColumnIndex("uuid2"));

		// A stored "init" is accepted without hashing; any other value must equal the recomputed
		// hash, or null is returned.
		if (!hash.equals("init")) {
			String computedHash = computeHash(mobble);

			if (hash.equals(computedHash)) {
				String log = "hash.equals(computedHash)     " + computedHash;
			} else {
				mobble = null;
			}
		}

		return mobble;
	}

	/**
	 * Returns the first mobble with the id, or null when none matches or the list is empty.
	 */
	public static Mobble findById(final int mobbleId,
			final ArrayList<Mobble> mobbles) {
		for (final Mobble mobble : mobbles) {
			if (mobble.mId == mobbleId) {
				return mobble;
			}
		}
		return null;
	}

	/**
	 * Distinct kind ids in list order, leaving out mobbles whose state is 12.
	 */
	public static ArrayList<Integer> getKindIds(
			final ArrayList<Mobble> mobbles) {
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Mobble mobble : mobbles) {
			if (!ids.contains(mobble.mKindId)
					&& mobble.mState != 12) {
				ids.add(mobble.mKindId);
			}
		}
		return ids;
	}

	/**
	 * Counts mobbles per kind id, e.g. kinds [5, 5, 7] give {5=2, 7=1}; an empty list gives an
	 * empty map.
	 */
	public static HashMap<Integer, Integer> countByKind(
			final ArrayList<Mobble> mobbles) {
		final HashMap<Integer, Integer> count = new HashMap<Integer, Integer>();
		for (final Mobble mobble : mobbles) {
			if (!count.containsKey(mobble.mKindId)) {
				count.put(mobble.mKindId, 1);
			} else {
				count.put(mobble.mKindId, count.get(mobble.mKindId) + 1);
			}
		}
		return count;
	}

	/**
	 * Kind ids of mobbles whose level is strictly greater than lt; a level equal to lt is left
	 * out.
	 */
	public static HashSet<Integer> getKindIdsOlderThan(
			final ArrayList<Mobble> mobbles, final int lt) {
		final HashSet<Integer> ids = new HashSet<Integer>();
		for (final Mobble mobble : mobbles) {
			if (mobble.getLevel() > lt) {
				ids.add(mobble.mKindId);
			}
		}
		return ids;
	}

	/**
	 * Latest mLastStateChanged among busy mobbles only; returns 0 when none are busy or the list
	 * is empty.
	 */
	public static long getLatestStateChange(final ArrayList<Mobble> mobbles) {
		long lastModified = 0;
		for (final Mobble mobble : mobbles) {
			if (mobble.isBusy()) {
				if (mobble.mLastStateChanged > lastModified) {
					lastModified = mobble.mLastStateChanged;
				}
			}
		}
		return lastModified;
	}

	public static Mobble findByKindId(final ArrayList<Mobble> mobbles,
			final int kindId) {
		for (final Mobble mobble : mobbles) {
			if (mobble.mKindId == kindId) {
				return mobble;
			}
		}
		return null;
	}

	/**
	 * The uuid2 written by this insert was hashed with the mId held before the insert, which
	 * differs from the generated id assigned just after.
	 */
	public static long insert(final Context context, final Mobble mobble) {

		final SQLiteDatabase DBC = MobbleApplication.dbHelper.getDatabase();
		final ContentValues values = toContentValues(mobble);
		values.remove("id");
		final long mobbleId = DBC
				.insert("mobbles", null, values);
		mobble.mId = (int) mobbleId;
		mobble.saveToDatabase();
		return mobbleId;
	}

	/**
	 * Deletes by uuid, not by id. The wallpaper and set cleanup runs only when at least one row
	 * was removed.
	 */
	public static boolean delete(Context context, Mobble mobble) {
		String msg = "Delete mobble UUID = " + mobble.mUuid;

		final SQLiteDatabase DBC = MobbleApplication.dbHelper.getDatabase();
		int nbDeleted = DBC.delete("mobbles", "uuid=?",
				new String[] { String.valueOf(mobble.mUuid) });

		msg = "Nb delete = " + nbDeleted;

		boolean result = false;
		if (nbDeleted > 0) {
			// clean mobbleId from its wallpaper
			final Wallpaper wallpaper = Wallpaper.findByMobbleId(context,
					mobble.mId);
			if (wallpaper != null) {
				wallpaper.mCurrentMobbleId = 0;
				wallpaper.update2();
			}

			// free one use of the set worn by this mobble
			if (mobble.mCurrentSetId != 0) {
				final MobbleSet set = MobbleSet.loadById(mobble.mCurrentSetId);
				if (set != null) {
					set.mNbUsed--;
					set.updateInDb();
				}
			}

			result = true;
		}

		return result;

	}

	/**
	 * Each mobble in the list with a matching uuid issues its own delete, so success reflects the
	 * last match. It stays false when no entry matches.
	 */
	public static boolean deleteByUuid(Context context,
			ArrayList<Mobble> mobbles, String uuid) {
		String msg = "Delete mobble by UUID = " + uuid;

		final SQLiteDatabase DBC = MobbleApplication.dbHelper.getDatabase();

		boolean success = false;

		for (final Mobble mobble : mobbles) {

			if (mobble.mUuid.equals(uuid)) {
				
				success=DBC.delete("mobbles", "uuid=?", new String[] { uuid })==1;

				if (success) {
					msg = "Deleted Mobble " + mobble.mName + " udid="
							+ mobble.mUuid;

					// clean mobbleId from its wallpaper
					final Wallpaper wallpaper = Wallpaper.findByMobbleId(
							context, mobble.mId);
					if (wallpaper != null) {
						wallpaper.mCurrentMobbleId = 0;
						wallpaper.update2();
					}

					// free one use of the set worn by this mobble
					if (mobble.mCurrentSetId != 0) {
						final MobbleSet set = MobbleSet
								.loadById(mobble.mCurrentSetId);
						if (set != null) {
							set.mNbUsed--;
							set.updateInDb();
						}
					}

				}
			}
		}

		return success;

	}

	/**
	 * Clears the whole table, then asks the application to refresh its mobble list.
	 */
	public static void deleteAll() {
		MobbleApplication.dbHelper.getDatabase().delete("mobbles", null, null);

		MobbleApplication.getInstance().refreshMobbles();
	}

	/**
	 * Only kind, name, uuid (from "mobbleUdid") and points (from "nbHearts") are set; missing keys
	 * leave 0 or an empty string.
	 */
	public static Mobble fromJson(final JSONObject json) {
		final Mobble mobble = new Mobble();
		mobble.mKindId = json.optInt("kindId");
		mobble.mName = json.optString("name");
		mobble.mUuid = json.optString("mobbleUdid");
		mobble.mPoints.setValue(json.optInt("nbHearts"));
		return mobble;
	}

	/**
	 * Persists the list under the key "lastKindIdsDetected" through ObjectStore.
	 */
	public static void saveKindIds(final Context context,
			final ArrayList<Integer> ids) {
		ObjectStore.save(context, ids, "lastKindIdsDetected");
	}

	/**
	 * Returns the first mobble whose uuid equals the given one, or null.
	 */
	public static Mobble findByUuid(String mUuid, ArrayList<Mobble> mobbles) {

		for (final Mobble mobble : mobbles) {
			if (mobble.mUuid.equals(mUuid)) {
				return mobble;
			}
		}
		return null;
	}
}
