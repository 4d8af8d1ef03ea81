/*
 * Keeps the player's bait stock in the "baititems" table, one row per kind keyed by kindId, and
 * tracks a single bait timer in shared preferences. startBaitTimer writes the end time, the
 * current bait id and a notification flag, and isBaitActive and isBaitNotificationDue read them
 * back. A bait bought in the shop enters the stock through initialize, which calls addToInventory.
 * addToInventory either adds to an existing row's quantity or inserts a new row. The list and
 * lookup methods rebuild objects from rows through fromCursor.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop item containing some consumable bait.
 */
public class BaitItem extends ShopItem implements Serializable {

    private static final long serialVersionUID = 786342786L;

    /**
     * Number of this bait kind held; addToInventory adds it onto any stored row of the same kind.
     */
    public int quantity;

    public BaitItem mCurrentBait;

    /**
     * The index order matters: toContentValues and fromCursor read entries 0 to 3 by position, and
     * every query uses the array as its projection.
     */
    private static final String[] coumns = new String[]{"kindId", "name", "description", "quantity"};

    /**
     * Returns false when the stored end time is 0 (never written) or -1 (cleared by
     * startBaitTimer(null)); otherwise it returns true once the current time is past that end
     * time.
     */
    public static boolean isBaitActive() {
        boolean baitIsActive = false;

        //check if test mode is on in debug mode, and if it's the case, the timer doesn't matter anymore
        if (MobbleApplication.debugMode && MobbleApplication.testMode) {
            baitIsActive = true;
        } else {
            //get the end of bait date
            long endOfTime = MobbleApplication.preferences.getLong("timeForBaitToFinish", 0);

            if (endOfTime != 0 && endOfTime != -1 && System.currentTimeMillis() > endOfTime) {
                baitIsActive = true;
            }
        }

        return baitIsActive;
    }

    /**
     * @return true if the bait just ended.
     */
    public static boolean isBaitNotificationDue() {
        // Due only after startBaitTimer has set the flag to false, the timer was not cleared with
        // -1, and the end time has passed.
        long endOfTime = MobbleApplication.preferences.getLong("timeForBaitToFinish", 0);
        // The default of true means nothing is due before startBaitTimer has ever run.
        boolean baitNotifHasPopped = MobbleApplication.preferences.getBoolean("baitNotifHasPopped", true);
        return !baitNotifHasPopped && endOfTime != -1 && System.currentTimeMillis() > endOfTime;
    }

    /**
     * @return the time the timer will finish.
     */
    public static long startBaitTimer(BaitItem currentBaitItem) {
        //the bait didn't notified the bait ending.
        MobbleApplication.preferences.edit()
                .putBoolean("baitNotifHasPopped", false)
                .commit();

        long endOfTime;
        // The flag above is reset even when the bait is null, but the -1 stored below keeps
        // isBaitNotificationDue false in that case.
        if (currentBaitItem != null) {
            //putting bait ending time in preferences: two hours plus up to two random hours
            endOfTime = System.currentTimeMillis() + 7200000L + (long) (Math.random() * 2.0 * 3600.0 * 1000.0);

            // Example: Math.random() of 0.5 adds 3,600,000 ms to the fixed 7,200,000 ms, so the
            // end falls three hours from now; the range is two to just under four hours.
            MobbleApplication.preferences.edit()
                    .putLong("timeForBaitToFinish", endOfTime)
                    .commit();

            //storing the current bait for ease
            MobbleApplication.preferences.edit()
                    .putInt("currentBait", currentBaitItem.mId)
                    .commit();
        } else {
            // A null bait clears the timer: it returns 0 but stores -1 for both the end time and
            // the current bait.
            endOfTime = 0;
            MobbleApplication.preferences.edit()
                    .putLong("timeForBaitToFinish", -1)
                    .commit();

            MobbleApplication.preferences.edit()
                    .putInt("currentBait", -1)
                    .commit();
        }

        return endOfTime;
    }

    /**
     * Adds a BaitItem into the inventory.
     */
    public static boolean addToInventory(Context context, BaitItem baitItem) {
        boolean success;
        //test if already exists
        BaitItem candidate = findByKindId(baitItem.mId);
        // Merging keeps one row per kindId: with 3 stored and 2 added, the row is updated to 5.
        // This path returns true without checking the update.
        if (candidate != null) {
            candidate.quantity += baitItem.quantity;
            candidate.save();
            success = true;
        } else {
            // SQLiteDatabase.insert returns -1 on failure, so success reflects whether the row was
            // written.
            success = (MobbleApplication.databaseHelper.getDatabase().insert("baititems", null, toContentValues(baitItem)) != -1);
        }
        return success;
    }

    /**
     * Maps mId to the kindId column; the other values go by the positions in coumns.
     */
    private static ContentValues toContentValues(BaitItem item) {
        ContentValues values = new ContentValues();
        values.put(coumns[0], item.mId);
        values.put(coumns[1], item.mName);
        values.put(coumns[2], item.mDescription);
        values.put(coumns[3], item.quantity);
        return values;
    }

    public static ArrayList<BaitItem> getAllBaits() {
        ArrayList<BaitItem> baits = new ArrayList<BaitItem>();

        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("baititems", coumns, null, null, null, null, null);

        // Both branches close the cursor; an empty table gives an empty list, never null.
        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                baits.add(fromCursor(c));
                c.moveToNext();
            }
            c.close();
        } else {
            c.close();
        }

        return baits;
    }

    public static ArrayList<BaitItem> getAvailableBaits() {
        ArrayList<BaitItem> baits = new ArrayList<BaitItem>();

        // Rows whose quantity has dropped to 0 stay in the table but are left out here.
        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("baititems", coumns, "quantity > 0", null, null, null, null);

        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                baits.add(fromCursor(c));
                c.moveToNext();
            }
            c.close();
        } else {
            c.close();
        }

        return baits;
    }

    public static BaitItem findByKindId(int kindId) {
        BaitItem foodItem = null;

        // The int id is concatenated straight into the selection. If several rows match, only the
        // first is returned; with none, the result is null.
        Cursor c = MobbleApplication.databaseHelper.getDatabase().query("baititems", coumns, "kindId=" + kindId, null, null, null, null);
        if (c.getCount() == 0) {
            c.close();
        } else {
            c.moveToFirst();
            foodItem = BaitItem.fromCursor(c);
            c.close();
        }

        return foodItem;
    }

    /**
     * Updates every row whose kindId equals mId; when no such row exists, nothing is written.
     */
    public final void save() {
        MobbleApplication.databaseHelper.getDatabase().update("baititems", toContentValues(this), "kindId=" + this.mId, null);
    }

    /**
     * Builds an item through the no-argument constructor, looking up each column's index by name
     * from coumns.
     */
    private static BaitItem fromCursor(Cursor cursor) {
        BaitItem item = new BaitItem();
        item.mId = cursor.getInt(cursor.getColumnIndex(coumns[0]));
        item.mName = cursor.getString(cursor.getColumnIndex(coumns[1]));
        item.quantity = cursor.getInt(cursor.getColumnIndex(coumns[3]));
        return item;
    }

    public BaitItem() {
    }

    /**
     * ShopItem reads the shared fields; a missing "quantity" is only logged and leaves quantity at
     * 0.
     */
    public BaitItem(JSONObject jo) {
        super(jo);
        try {
            quantity = jo.getInt("quantity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getLabel() {
        // For example, mId 3 gives "bait_3", the label paired with the icon in getResources.
        return "bait_" + mId;
    }

    @Override
    public final String getIconPath() {
        return AssetUrls.baitUrl(mId);
    }

    @Override
    public final String getType() {
        return "bait";
    }

    @Override
    public final String getProductId() {
        // Bait has no product id, so null is returned.
        return null;
    }

    @Override
    public final ArrayList<ResourceItem> getResources() {
        // The only resource is the icon, under the same label as getLabel.
        ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
        ResourceItem ri = new ResourceItem(getIconPath(), getLabel());
        resources.add(ri);
        return resources;
    }

    @Override
    public final void initialize(Context context) {
        // The context passes through unused by addToInventory's shown body; the stock merge
        // happens there.
        BaitItem.addToInventory(context, this);
    }

    @Override
    public final void bindView(Context context, ImageCache imageCache, ShopItemListener2 shopItemListener) {
        // Binding only starts the download of the resources listed by getResources.
        downloadResources(context, imageCache, shopItemListener);
    }
}
