/*
 * Persists wallpapers in the SQLite wallpapers table and also sells them as shop items. Rows are
 * written through toContentValues and read through fromCursor, which must agree on column names;
 * ranking holds the grid slot, and mobbleId holds the Mobble placed there, or 0 for none. insert
 * gives a new row a random id, a clean time and a slot, getGridItems lays the unlocked ones out in
 * pages of nine cells, and scaleResource turns the downloaded full image into a copy sized for the
 * screen.
 */
package com.dralatra.mobbles.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.grid.GridCell;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Wallpaper extends ShopItem implements Serializable{
	
	public int kindId;
	/** The place in the grid; -1 (none) until insert gives one. */
	public int order = -1;
	public int mCurrentMobbleId;
	public int mBelongsToKindId;
	public boolean unlocked;
	public boolean mLightsOn;


	public long lastTimeCleaned;
	
	/**
	 * Projection shared by the queries; fromCursor looks columns up by name, so their order here
	 * does not matter, but every column it reads must be listed.
	 */
	public static final String[] columns = new String[]{
		"id",
		"ranking",
		"kindId",
		"name",
		"unlocked",
		"lightsOn",
		"isPremium",
		"price",
		"mobbleId",
		"lastTimeCleaned",
		"belongsToKindId"
	};
	
	public static boolean insert(Wallpaper e) {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		
		//generate random id
		e.mId = (int)(Integer.MAX_VALUE * Math.random());
		e.lastTimeCleaned = System.currentTimeMillis();
		
		Cursor cursor = db.rawQuery("SELECT MAX(ranking) AS max_ranking, COUNT(id) AS nbWalls FROM wallpapers", null);
		if (cursor.moveToFirst()) {
			int nbWalls = cursor.getInt(cursor.getColumnIndex("nbWalls"));
			// The aggregate query always returns one row; an empty table forces slot 0, overriding
			// any preset order.
			if (nbWalls == 0) {
				e.order = 0;
			} else {
				int maxOrder = cursor.getInt(cursor.getColumnIndex("max_ranking"));
				// A preset order is kept, 0 included. Only -1 (none) is replaced by the slot after
				// the highest ranking, so a maximum of 4 gives 5.
				if (e.order == -1)
					e.order = maxOrder + 1;
			}
			String s = "SAVED WALLPAPER WITH ORDER " + e.order;
		}
		cursor.close();
		
		// Every new row starts with no Mobble and lights on, whatever the caller set.
		e.mCurrentMobbleId = 0;
		e.mLightsOn = true;
		
		long r = db.insert("wallpapers", null, toContentValues(e));

		if (r == -1) {
			return false;
		} else {
			return true;
		}
	}

	static private ContentValues toContentValues(Wallpaper e) {
		ContentValues v = new ContentValues();
		v.put("id", e.mId);
		v.put("kindId", e.kindId);
		v.put("name", e.mName);
		// Booleans are stored as 1 or 0 and read back as greater than 0.
		v.put("unlocked", e.unlocked ? 1 : 0);
		v.put("isPremium", e.mIsPremium ? 1 : 0);
		v.put("price", e.mPrice);
		v.put("ranking", e.order);
		v.put("mobbleId", e.mCurrentMobbleId);
		v.put("lastTimeCleaned", e.lastTimeCleaned);
		v.put("lightsOn", e.mLightsOn);
		v.put("belongsToKindId", e.mBelongsToKindId);
		return v;
	}

	/**
	 * Returns all wallpapers, ordered by ranking
	 * 
	 * @return
	 */
	public static ArrayList<Wallpaper> getAll() {
		ArrayList<Wallpaper> _ws = new ArrayList<Wallpaper>();

		SQLiteDatabase fm = MobbleApplication.databaseHelper.getDatabase();

		String order = "ranking ASC";

		// Sorted by ranking ascending so callers see grid order; an empty table yields an empty
		// list.
		Cursor cursor = fm.query("wallpapers", columns, null, null, null, null, order);
		if (cursor.getCount() == 0) {
			cursor.close();
			return _ws;
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Wallpaper w = fromCursor(cursor);
				_ws.add(w);
				cursor.moveToNext();
			}
			cursor.close();
			return _ws;
		}
	}

	public static ArrayList<GridCell> getGridItems(Context context, ArrayList<Mobble> mobbles) {
		ArrayList<Wallpaper> temp = Wallpaper.getUnlocked(context);
		int maxOrder = 0;
		for(Wallpaper w:temp) {
			if(w.order>maxOrder)
				maxOrder =w.order;
		}
		
		// The size rounds up to whole pages of nine; maxOrder / 9 is integer division, so orders
		// 0, 2 and 10 give a max of 10 and (1 + 1) * 9 = 18 cells, indexes 0 to 17.
		GridCell[] allWallpapers = new GridCell[(((int) Math.ceil(maxOrder / 9)) + 1) * 9];
		Mobble m;
		for(Wallpaper w:temp) {
			// A wallpaper whose mobble id matches no loaded Mobble gets a null Mobble and lights
			// on; this change stays in memory and is not written back.
			m = MobbleRepository.findById(w.mCurrentMobbleId, mobbles);
			allWallpapers[w.order] = new GridCell(w, m);
			
			if(m!=null) {
				String s = "Hublot, Mobble inside ="+m.mId+"  wall="+w.mId;
			}
			
			if(m==null) {
				w.mLightsOn = true;
			}
		}
		
		ArrayList<GridCell> result = new ArrayList<GridCell>();
		// Gaps become empty GridCell(null, null) entries, and every cell's order is reset to its
		// array index, so the list is dense and ordered.
		for(int i = 0; i<allWallpapers.length; i++) {
			if(allWallpapers[i]!= null ) {
				allWallpapers[i].order = i;
				result.add(allWallpapers[i]);
				
			} else {
				GridCell item = new GridCell(null, null);
				item.order = i;
				result.add(item);
			}				
		}
		return result;
	}
	
	/**
	 * Returns all Wallpapers reachable by the user
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Wallpaper> getUnlocked(Context context) {
		// Filters getAll in memory, keeping its ranking order.
		ArrayList<Wallpaper> result = new ArrayList<Wallpaper>();
		ArrayList<Wallpaper> allWallpapers = Wallpaper.getAll();

		for (Wallpaper wallpaper : allWallpapers)
			if (wallpaper.unlocked)
				result.add(wallpaper);

		return result;

	}
	
	/**
	 * Returns an array of kindIds, matching the unlocked wallpapers.
	 * Sorted in increasing order.
	 * @return
	 */
	public static int[] getUnlockedKindIds() {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		
		String[] tableColumns = new String[] {
			"id",
			"kindId"
		};
		Cursor cursor = db.query("wallpapers", tableColumns, "unlocked>0", null, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			int[] ids = new int[cursor.getCount()];
			int i = 0;
			while (!cursor.isAfterLast()) {
				ids[i] = cursor.getInt(cursor.getColumnIndex("kindId"));
				cursor.moveToNext();
				i++;
			}
			cursor.close();
			
			// Sorted after reading because the query has no ORDER BY; when no rows are unlocked
			// the method returns null, not an empty array.
			Arrays.sort(ids);
			
			return ids;
		} else {
			cursor.close();
			return null;
		}
	}

	public static Wallpaper getFirstWithoutMobble() {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();

		// mobbleId 0 marks an empty slot; the one with the lowest ranking is returned, or null if
		// all are taken.
		Cursor cursor = db.query("wallpapers", columns, "mobbleId=0", null, null, null, "ranking asc");
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			Wallpaper wallpaper = fromCursor(cursor);
			cursor.close();
			return wallpaper;
		}
	}

	public static Wallpaper getById(int id) {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		String args = "id=" + id;

		// Returns null when no row has the id.
		Cursor cursor = db.query("wallpapers", columns, args, null, null, null, null);
		if (cursor.getCount() == 0) {
			cursor.close();
		} else {
			cursor.moveToFirst();
			Wallpaper wallpaper = fromCursor(cursor);
			cursor.close();
			return wallpaper;
		}
		return null;
	}

	public static Wallpaper getFirstLocked() {
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		// The query has no ORDER BY, so SQLite decides which locked row comes first; returns null
		// when everything is unlocked.
		Cursor cursor = db.query("wallpapers", columns, "unlocked=0", null, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			Wallpaper w = fromCursor(cursor);
			cursor.close();
			return w;
		} else {
			cursor.close();
			return null;
		}
	}

	public static Wallpaper findByMobbleId(Context context, int mobbleId) {
		ArrayList<Wallpaper> walls = Wallpaper.getAll();

		// Linear scan of every row; an id of 0 matches the first empty wallpaper by ranking.
		for (Wallpaper w : walls)
			if (w.mCurrentMobbleId == mobbleId)
				return w;

		return null;
	}

	/**
	 * Writes the current state of this wallpaper to the database.
	 */
	public final void update2() {
		// Rewrites every column from the fields, order and mobbleId included; the number of rows
		// changed is not checked.
		SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();

		db.update("wallpapers", toContentValues(this), "id=" + mId, null);

	}

	private static Wallpaper fromCursor(Cursor cursor) {
		Wallpaper e = new Wallpaper();
		e.mId = cursor.getInt(cursor.getColumnIndex("id"));
		e.order = cursor.getInt(cursor.getColumnIndex("ranking"));
		e.kindId = cursor.getInt(cursor.getColumnIndex("kindId"));
		e.mName = cursor.getString(cursor.getColumnIndex("name"));
		e.mIsPremium = (cursor.getInt(cursor.getColumnIndex("isPremium")) > 0);
		e.mPrice = cursor.getInt(cursor.getColumnIndex("price"));
		e.mCurrentMobbleId = cursor.getInt(cursor.getColumnIndex("mobbleId"));
		e.unlocked = cursor.getInt(cursor.getColumnIndex("unlocked")) > 0;
		e.lastTimeCleaned = cursor.getLong(cursor.getColumnIndex("lastTimeCleaned"));
		e.mLightsOn = cursor.getInt(cursor.getColumnIndex("lightsOn")) > 0;
		e.mBelongsToKindId = cursor.getInt(cursor.getColumnIndex("belongsToKindId"));
		return e;
	}

	public static void deleteAll() {
		SQLiteDatabase fm = MobbleApplication.databaseHelper.getDatabase();
		fm.delete("wallpapers", null, null);
	}

	public static boolean deleteById(int id) {
		// True only when exactly one row was removed.
		return MobbleApplication.databaseHelper.getDatabase().delete("wallpapers", "id = " + id, null) == 1;
	}
	
	@Override
	public final String getIconPath() {
		return AssetUrls.wallpaperShopUrl(mId);
	}
	
	@Override
	public final String getProductId() {
		// Premium wallpapers share one fixed product id; the others use wall_<kindId>, for example
		// wall_7.
		return isPremium() ? "android.test.purchased" : "wall_" + kindId;
	}
	
	@Override
	public final String getType() {
		return "wallpaper";
	}
	
	@Override
	public final String getLabel() {
		// Same string as getShopKeyFor(kindId), so the two must change together.
		return "wall_" + kindId + "_shop";
	}
	
	public static String getShopKeyFor(int kindId) {
		return "wall_" + kindId + "_shop";
	}
	
	public final String scaleResource(ImageCache resourceCache) {
		// realScale and scale read the same value; the name carries the scale in thousandths, so
		// kind 7 at 1.5 gives wall_7_scale1500, and at exactly 1 gives just wall_7.
		final float realScale = MobbleApplication.getScreenScale();
		final float scale = MobbleApplication.getScreenScale();
		final String resourceScaled;
		
		if (scale == 1) {
			resourceScaled = "wall_" + kindId;
		} else {
			resourceScaled = "wall_" + kindId + "_scale" + Math.round(1000 * scale);
		}
		// When no scaled copy is cached, the full image is loaded, resized by the scale and saved
		// under the scaled name. If that save succeeds, wall_<kindId> is deleted from the cache.
		// The loaded bitmap is recycled afterwards.
		if (resourceCache.getScaledBitmap(resourceScaled, realScale) == null) {
			final Bitmap bitmap = resourceCache.getBitmap("wall_" + kindId);
			if (bitmap != null) {
				resourceCache.trimMemory();
				final Bitmap resized = Bitmap.createScaledBitmap(
					bitmap,
					(int) (bitmap.getWidth() * realScale),
					(int) (bitmap.getHeight() * realScale),
					true
				);
				resourceCache.updateMd5(resourceScaled, "");
				if (resourceCache.saveResource(resourceScaled, resized, realScale)) {
					resourceCache.deleteResource("wall_" + kindId);
					String s = "We just deleted wall_" + kindId;
				}
				String s = "We just resized and saved the resource " + resourceScaled;
				bitmap.recycle();
			} else {
				// Returns null when neither the scaled image nor the full image is in the cache.
				return null;
			}
		} else {
			String s = "No need to resize, we have the resource already scaled " + resourceScaled;
		}
		return resourceScaled;
	}
	
	@Override
	public final ArrayList<ResourceItem> getResources() {
		ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
		// Two downloads per wallpaper: the full image as wall_<kindId>, which scaleResource reads,
		// and the icon as wall_<kindId>_icon.
		resources.add(new ResourceItem(AssetUrls.wallpaperFullUrl(kindId), "wall_" + kindId));
		resources.add(new ResourceItem(AssetUrls.wallpaperIconUrl(kindId), "wall_" + kindId + "_icon"));
		return resources;
	}
	
	@Override
	public final void initialize(Context context) {
		// Unlocks the wallpaper with no Mobble and inserts it, which replaces mId with a random id
		// and picks its slot.
		this.mCurrentMobbleId = 0;
		this.unlocked = true;
		Wallpaper.insert(this);
	}
	
	@Override
	public final void bindView(Context context, ImageCache resourceCache, ShopItemListener2 purchaseCallback) {
		downloadResources(context, resourceCache, purchaseCallback);
	}
	
	public Wallpaper(JSONObject jsonWallpaper) {
		super(jsonWallpaper);
		try {
			// The JSON id becomes the wallpaper kind, and the JSON kindId goes to
			// mBelongsToKindId, or 0 when absent; a parse error is only printed.
			this.kindId = jsonWallpaper.getInt("id");
			this.mBelongsToKindId = jsonWallpaper.optInt("kindId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Wallpaper() {}
	
	private DownloadQueue downloadQueue;
}
