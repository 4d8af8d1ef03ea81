/*
 * Holds one sprite animation of a mobble kind and moves it between the "sprites" table, server
 * JSON and memory. Frames are stored as a Java-serialized blob, and the pose order as one
 * comma-joined string. fromJson names each frame "posing_<kind>_<expression>_<index>". save
 * inserts only when no row with the same id exists, and loadByKind reads every row of one kind.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.SpriteFrame;
import com.dralatra.mobbles.util.StartupChecks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents Animations
 * 
 * 
 */
public final class SpriteAnimation {

    // SQLite
    public int id;
    public int mobbleKindId;
    public int activityId;
    public int expression;

    public int maxRepeat;
    /**
     * Pose names split from a comma list; null when none was given.
     */
    public String[] posingOrder;
    /**
     * Stays null if the stored blob could not be deserialized.
     */
    public SpriteFrame[] frames;
    /**
     * Set when the stored flag is positive, or when the first pose in the JSON order is "random".
     */
    public boolean random = false;

    public static ArrayList<SpriteAnimation> loadByKind(final int mobbleKindId) {
        ArrayList<SpriteAnimation> sprites = new ArrayList<SpriteAnimation>();

        Cursor cursor = MobbleApplication.dbHelper.getDatabase().query(
                "sprites",
                new String[] {
                        "id", "mobbleKindId",
                        "setId", "expression",
                        "maxRepeat", "posingOrder",
                        "frames", "random", "activityId"
                }, "mobbleKindId=" + mobbleKindId, null, null, null, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sprites.add(fromCursor(cursor));
                cursor.moveToNext();
            }

            // make sure to close the cursor
            cursor.close();

            // the pose arrays of kind 75 need trimming
            if (mobbleKindId == 75) {
                StartupChecks.trimPoseArrays(sprites);
            }
        } else {
            cursor.close();
        }

        return sprites;
    }

    /**
     * Returns false both when a row with this id already exists, leaving it unchanged, and when
     * the insert fails with -1.
     */
    public static boolean save(final SpriteAnimation animation) {
        final SQLiteDatabase DBC = MobbleApplication.dbHelper.getDatabase();
        boolean success = false;

        Cursor cursor = DBC.query("sprites", new String[] {
                "id"
        }, "id=" + animation.id, null, null,
                null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
        } else {
            cursor.close();
            success = DBC.insert("sprites", null, toContentValues(animation)) != -1;
        }

        return success;
    }

    private static SpriteAnimation fromCursor(final Cursor cursor) {
        SpriteAnimation action = new SpriteAnimation();

        action.id = cursor.getInt(cursor.getColumnIndex("id"));
        action.expression = cursor.getInt(cursor.getColumnIndex("expression"));
        action.mobbleKindId = cursor.getInt(cursor.getColumnIndex("mobbleKindId"));
        action.maxRepeat = cursor.getInt(cursor.getColumnIndex("maxRepeat"));
        String order = cursor.getString(cursor.getColumnIndex("posingOrder"));
        if (order != null) {
            action.posingOrder = order.split(",");
        }
        action.activityId = cursor.getInt(cursor.getColumnIndex("activityId"));
        // A deserialization error is caught and printed, leaving frames null while the other
        // fields are still returned.
        byte[] message = cursor.getBlob(cursor.getColumnIndex("frames"));

        try {
            ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(message));
            action.frames = (SpriteFrame[]) oin.readObject();
            oin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any positive stored value counts as true.
        action.random = cursor.getInt(cursor.getColumnIndex("random")) > 0 ? true : false;

        return action;
    }

    private static ContentValues toContentValues(final SpriteAnimation action) {
        final ContentValues values = new ContentValues();
        values.put("id", action.id);
        values.put("expression", action.expression);
        values.put("mobbleKindId", action.mobbleKindId);
        values.put("maxRepeat", action.maxRepeat);
        values.put("activityId", action.activityId);

        // Without a pose order, the column is simply not set, e.g. ["a", "b", "c"] is stored as
        // "a,b,c".
        if (action.posingOrder != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < action.posingOrder.length; i++) {
                buffer.append(action.posingOrder[i]);
                // add coma except for last value
                if (i < action.posingOrder.length - 1) {
                    buffer.append(',');
                }
            }

            values.put("posingOrder", buffer.toString());
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // SpriteFrame objects must be serializable; an IOException here leaves "frames" out of
            // the values.
            new ObjectOutputStream(out).writeObject(action.frames);
            values.put("frames", out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        values.put("random", action.random);
        return values;
    }

    public static SpriteAnimation fromJson(final JSONObject json) throws JSONException {
        SpriteAnimation animation = new SpriteAnimation();

        animation.expression = json.optInt("expression");
        String[] po = null;
        String order = json.optString("posingOrder");
        // optString gives "" for a missing key, so posingOrder stays null in that case.
        if (!"".equals(order)) {
            po = order.split(",");

            // "random" only sets the flag; it remains the first entry of posingOrder.
            if (po[0].equals("random")) {
                animation.random = true;
            }
        }

        animation.id = json.optInt("id");
        animation.posingOrder = po;
        animation.mobbleKindId = json.optInt("mobbleKindId");
        // The JSON key is "maxRepetitions"; activityId is not read from JSON and stays 0.
        animation.maxRepeat = json.optInt("maxRepetitions");

        // A missing "posings" array, or a frame without integer "length" or "randomLengthRange",
        // throws JSONException to the caller.
        JSONArray posings = json.getJSONArray("posings");
        animation.frames = new SpriteFrame[posings.length()];
        for (int i = 0; i < posings.length(); i++) {

            JSONObject posing = posings.getJSONObject(i);
            // Frame resource names follow kind, expression and index, e.g. kind 75, expression 3,
            // first frame gives "posing_75_3_0".
            String resName = "posing_" + animation.mobbleKindId + "_" + animation.expression + "_"
                    + i;

            SpriteFrame frame = new SpriteFrame(resName, posing.getInt("length"), posing
                    .getInt("randomLengthRange"));

            animation.frames[i] = frame;
        }

        return animation;
    }

}
