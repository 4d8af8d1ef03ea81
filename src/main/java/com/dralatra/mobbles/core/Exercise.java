/*
 * Maps rows of the SQLite table exercices to objects and back. Reads go through fromCursor and
 * writes through toContentValues, which store the setIds list as one comma-separated string, so
 * both must keep the same format. Each lookup builds its WHERE clause from an int, and each branch
 * closes its cursor before returning.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;

import java.util.ArrayList;

/**
 * An exercise of a Mobble kind, stored in the exercices table
 * 
 */
public final class Exercise {
	
	/**
	 * Save the {@code Exercise} if it's not already in the database
	 * 
	 * @param exerciseToSave
	 *            the {@code Exercise} to save
	 * @return {@code true} if the {@code Exercise} was inserted
	 */
	public static boolean saveIfAbsent(Exercise exerciseToSave) {
		// Returns false without writing when a row with this id exists; otherwise returns true
		// only if insert did not report -1.
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		Cursor cursor = db.query("exercices", new String[] { "id" }, "id=" + exerciseToSave.id, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return db.insert("exercices", null, toContentValues(exerciseToSave)) != -1;
		}
	}
	
	public static ArrayList<Exercise> listByMobbleKind(int mobbleKindId) {
		ArrayList<Exercise> exercises = new ArrayList<Exercise>();
		
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		String args = "mobbleKindId=" + mobbleKindId;
		
		String[] columns = new String[] {
			"spriteId",
			"name",
			"id",
			"setIds",
			"mobbleKindId",
			"soundNbRepeats" };
		Cursor cursor = db.query("exercices", columns, args, null, null, null, null);
		
		// A kind with no rows yields an empty list, never null.
		if (cursor.getCount() == 0) {
			cursor.close();
			return exercises;
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Exercise exercise = fromCursor(cursor);
				exercises.add(exercise);
				cursor.moveToNext();
			}
			cursor.close();
			return exercises;
		}
	}
	
	public static Exercise getById(final int id) {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		Cursor cursor = db.query(
			"exercices",
			new String[] { "spriteId", "name", "id", "setIds", "mobbleKindId", "soundNbRepeats" },
			"id=" + id,
			null,
			null,
			null,
			null
		);
		final Exercise exercise;
		// Returns null when no row has the id; if several match, the first row read is used.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			exercise = fromCursor(cursor);
			cursor.close();
		} else {
			cursor.close();
			exercise = null;
		}
		return exercise;
	}
	
	private static ContentValues toContentValues(Exercise exercise) {
		ContentValues values = new ContentValues();
		values.put("id", exercise.id);
		StringBuffer setIdsBuffer = new StringBuffer();
		// Separators go only between items, so [3, 7, 12] becomes "3,7,12" and an empty list
		// becomes an empty string.
		for (int i = 0; i < exercise.setIds.size(); i++) {
			setIdsBuffer.append(exercise.setIds.get(i));
			if (i != exercise.setIds.size() - 1) {
				setIdsBuffer.append(',');
			}
		}
		values.put("setIds", setIdsBuffer.toString());
		values.put("soundNbRepeats", exercise.soundNbRepeats);
		values.put("mobbleKindId", exercise.mobbleKindId);
		values.put("spriteId", exercise.spriteId);
		values.put("name", exercise.name);
		return values;
	}
	
	private static Exercise fromCursor(Cursor cursor) {
		Exercise exercise = new Exercise();
		exercise.id = cursor.getInt(cursor.getColumnIndex("id"));
		exercise.name = cursor.getString(cursor.getColumnIndex("name"));
		exercise.mobbleKindId = cursor.getInt(cursor.getColumnIndex("mobbleKindId"));
		exercise.spriteId = cursor.getInt(cursor.getColumnIndex("spriteId"));
		exercise.soundNbRepeats = cursor.getInt(cursor.getColumnIndex("soundNbRepeats"));
		String setIds = cursor.getString(cursor.getColumnIndex("setIds"));
		// Each token must parse as an integer: "3,7,12" gives [3, 7, 12], while an empty string
		// splits into one empty token and parseInt throws.
		String[] tokens = setIds.split(",");
		ArrayList<Integer> setIdList = new ArrayList<Integer>();
		for (int i = 0; i < tokens.length; i++) {
			setIdList.add(Integer.parseInt(tokens[i]));
		}
		exercise.setIds = setIdList;
		return exercise;
	}
	
	@Override
	public final String toString() {
		return "Exercice id:" + this.id + "  name:" + this.name + "  setIds:"
		+ this.setIds + "  spriteId:" + this.spriteId;
	}
	
	public final synchronized boolean updateInDb() {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		
		// True only when exactly one row with this id was rewritten; false when no row has the id.
		return db.update("exercices", toContentValues(this), "id=" + this.id, null) == 1;
	}
	
	/**
	 * Primary key, put as-is into every WHERE clause of this class.
	 */
	public int id;
	public String name;
	public ArrayList<Integer> setIds;
	public int mobbleKindId;
	public int spriteId;
	public int soundNbRepeats;
	/**
	 * Gives a key such as exerciseItem_5 for id 5.
	 */
	public String getItemKey() {
		return "exerciseItem_" + id;
	}
}
