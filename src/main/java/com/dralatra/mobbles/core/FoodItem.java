/*
 * Keeps food stock in the "fooditems" table, one row per kindId, with energy values and a
 * quantity. fromJson builds items from server JSON, and addItem merges an item into the stored row
 * or inserts a new one. The list methods rebuild items through fromCursor, and save and deleteAll
 * change the table directly.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dralatra.mobbles.MobbleApplication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodItem implements Serializable {
    public int kindId;
    public String name;
    public String type;
    public int totalEnergy;
    public int energySleep;
    public int energyExcitement;
    public int energySatiety;
    /**
     * Amount held; addItem adds it onto an existing row.
     */
    public int quantity;

    /**
     * Returns true after a merge without checking the update; an insert counts as success unless
     * it returns -1.
     */
    public static boolean addItem(Context context, FoodItem foodItem) {
        boolean success = true;

        String added = "adding " + foodItem.name +"x" + foodItem.quantity;

        //test if already exists
        FoodItem candidate = null;

        int kindId = foodItem.kindId;
        // Looks up the stored row by concatenating the int kindId into the selection; only the
        // first match is used.
        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("fooditems", new String[]{"kindId", "name", "type", "energySatiety", "energySleep", "energyExcitement", "quantity"}, "kindId=" + kindId, null, null, null, null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            candidate = FoodItem.fromCursor(c);
            c.close();
        } else {
            c.close();
        }

        if (candidate != null) {
            // Example: 3 stored and 2 added leaves the row at 5.
            candidate.quantity += foodItem.quantity;
            candidate.save();
            success = true;
        } else {
            success = (MobbleApplication.databaseHelper.getDatabase().insert("fooditems", null, toContentValues(foodItem)) != -1);
        }

        return success;
    }

    /**
     * Writes every column except totalEnergy, which has no column here.
     */
    private static ContentValues toContentValues(FoodItem foodItem) {
        ContentValues values = new ContentValues();
        values.put("kindId", foodItem.kindId);
        values.put("name", foodItem.name);
        values.put("type", foodItem.type);
        values.put("energySatiety", foodItem.energySatiety);
        values.put("energySleep", foodItem.energySleep);
        values.put("energyExcitement", foodItem.energyExcitement);
        values.put("quantity", foodItem.quantity);
        return values;
    }

    public static ArrayList<FoodItem> getAllFoods() {
        ArrayList<FoodItem> foods = new ArrayList<FoodItem>();

        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("fooditems", new String[]{"kindId", "name", "type", "energySatiety", "energySleep", "energyExcitement", "quantity"}, null, null, null, null, null);
        // Both branches close the cursor; an empty table gives an empty list.
        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                foods.add(fromCursor(c));
                c.moveToNext();
            }
            c.close();
        } else {
            c.close();
        }

        return foods;
    }

    public static ArrayList<FoodItem> getAvailableFoods() {
        ArrayList<FoodItem> foods = new ArrayList<FoodItem>();

        // Foods used up to 0 stay stored but are left out.
        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("fooditems", new String[]{"kindId", "name", "type", "energySatiety", "energySleep", "energyExcitement", "quantity"}, "quantity > 0", null, null, null, null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                foods.add(fromCursor(c));
                c.moveToNext();
            }
            c.close();
        } else {
            c.close();
        }

        return foods;
    }

    public final void save() {
        // Updates by kindId; with no matching row, nothing changes.
        MobbleApplication.databaseHelper.getDatabase().update("fooditems", toContentValues(this), "kindId=" + this.kindId, null);
    }

    /**
     * Each column index is looked up by name, so the projection order does not matter.
     */
    private static FoodItem fromCursor(Cursor cursor) {
        FoodItem item = new FoodItem();
        item.kindId = cursor.getInt(cursor.getColumnIndex("kindId"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.energySatiety = cursor.getInt(cursor.getColumnIndex("energySatiety"));
        item.energySleep = cursor.getInt(cursor.getColumnIndex("energySleep"));
        item.energyExcitement = cursor.getInt(cursor.getColumnIndex("energyExcitement"));
        item.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
        item.type = cursor.getString(cursor.getColumnIndex("type"));
        return item;
    }

    public static void deleteAll() {
        // A null where-clause removes every row.
        MobbleApplication.databaseHelper.getDatabase().delete("fooditems", null, null);
    }

    public static FoodItem fromJson(JSONObject json) {
        FoodItem item = new FoodItem();

        try {
            // The server's "id" becomes kindId; the three energies default to 0 when absent.
            item.kindId = json.getInt("id");
            item.energyExcitement = json.optInt("excitement");
            item.energySatiety = json.optInt("satiety");
            item.energySleep = json.optInt("sleep");
            item.name = json.getString("name");
            // optString gives an empty string for a missing type; quantity is not read and stays
            // 0.
            item.type = json.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "id" or "name" makes the method return null, not a partial item.
            item = null;
        }

        return item;
    }
}
