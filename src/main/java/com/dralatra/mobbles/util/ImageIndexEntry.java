/*
 * Maps rows of the SQLite table imgs to plain objects and back; each row describes a cached
 * resource's byte range inside its cache file. loadAll reads the whole table once into a map by
 * name. insert, delete, update and markTransparencyChecked each write straight to the database,
 * which is fetched from MobbleApplication on every call. delete and both updates match rows by
 * name, so rows sharing a name change together.
 */
package com.dralatra.mobbles.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;

import java.util.HashMap;

/**
 * One row of table imgs: where a cached resource lies in its cache file. Columns: name, mapping
 * (cacheName), lengthTruc (begin, the length of the random header), size (end), scale, checked
 * (transparencyChecked) and hash (md5).
 */
public final class ImageIndexEntry {
	public String name;
	/**
	 * Offset of the payload's first byte, which equals the length of the random header.
	 */
	public int begin;
	/**
	 * Offset just past the payload's last byte.
	 */
	public int end;
	public String cacheName;
	/**
	 * 1 for entries built in code; loadAll overwrites it from the column.
	 */
	public float scale = 1f;
	public String md5;
	public boolean transparencyChecked;

	private static SQLiteDatabase db() {
		return MobbleApplication.databaseHelper.getDatabase();
	}

	/** Every row, keyed by name (a later row with the same name wins). */
	public static HashMap<String, ImageIndexEntry> loadAll() {
		final HashMap<String, ImageIndexEntry> map = new HashMap<String, ImageIndexEntry>();
		final Cursor c = db().query("imgs", new String[] { "name", "scale", "mapping", "lengthTruc", "size", "checked", "hash" },
				null, null, null, null, null);
		while (c.moveToNext()) {
			final ImageIndexEntry r = new ImageIndexEntry();
			r.name = c.getString(0);
			r.scale = c.getFloat(1);
			r.cacheName = c.getString(2);
			r.begin = c.getInt(3);
			r.end = c.getInt(4);
			// Any positive stored value counts as checked; toValues writes only 0 or 1.
			r.transparencyChecked = c.getInt(5) > 0;
			r.md5 = c.getString(6);
			map.put(r.name, r);
		}
		c.close();
		return map;
	}

	public static void insert(final ImageIndexEntry r) {
		// Adds a row even when one with this name exists; loadAll then keeps whichever it reads
		// last.
		db().insert("imgs", null, r.toValues());
	}

	/** Deletes the rows of r's name. */
	public static void delete(final ImageIndexEntry r) {
		db().delete("imgs", "name=?", new String[] { r.name });
	}

	public static void markTransparencyChecked(final String name) {
		final ContentValues v = new ContentValues();
		v.put("checked", 1);
		// Touches only the checked column and leaves offsets and hash as they are.
		db().update("imgs", v, "name=?", new String[] { name });
	}

	/** Writes this entry over the rows of its name. */
	public final void update() {
		// Also rewrites name with its own value; no row is added when none matches.
		db().update("imgs", toValues(), "name=?", new String[] { name });
	}

	private ContentValues toValues() {
		final ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("scale", scale);
		v.put("mapping", cacheName);
		v.put("lengthTruc", begin);
		v.put("size", end);
		v.put("checked", transparencyChecked ? 1 : 0);
		v.put("hash", md5);
		return v;
	}
}
