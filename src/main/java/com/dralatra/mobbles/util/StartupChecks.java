/*
 * Holds static repairs run on saved game data. redownload uses the cache name to keep a resource
 * from being fetched twice at once, then hands a one-item list to DownloadQueue.
 * runOrphanAndOrderChecks works directly on the wallpapers and mobbles tables in a fixed order,
 * each step relying on the one before. trimPoseArrays edits SpriteAnimation objects in place.
 */
package com.dralatra.mobbles.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.SpriteAnimation;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Repairs of stored data: missing assets fetched again, mobbles and wallpapers made consistent,
 * pose orders kept within their frames.
 */
public final class StartupChecks {
	/** Names of the resources being fetched again, so each is fetched once at a time. */
	public static final Set<String> inProgressUrls = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Fetches the item into the cache unless it is already on its way; the listener (if any) gets
	 * onClick(null) when that download ends.
	 */
	public static void redownload(final ResourceItem item, final ImageCache cache, final View.OnClickListener listener) {
		// add returns false when the name is already present, so a second call for a pending name
		// does nothing; this method never removes the name itself.
		if (!inProgressUrls.add(item.resName)) {
			return;
		}
		final ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
		items.add(item);
		// StartupChecks has no instances: the listener's owner stays null.
		new DownloadQueue(items, cache, new ReDownloadListener(null, item, listener)).start();
	}

	/**
	 * Frees wallpapers holding a deleted mobble or a mobble another (lower ranked) wallpaper
	 * holds, puts each mobble left without a wallpaper on its own one if free, else on the first
	 * free one, records in each mobble the wallpaper that holds it, makes the rankings unique
	 * (order kept), then reloads the mobbles.
	 */
	public static void runOrphanAndOrderChecks(final Context context) {
		final SQLiteDatabase db = MobbleApplication.databaseHelper.getDatabase();
		// mobbleId 0 marks a free wallpaper.
		db.execSQL("UPDATE wallpapers SET mobbleId=0 WHERE mobbleId<>0 AND mobbleId NOT IN (SELECT id FROM mobbles)");
		// Only the wallpaper with the lowest ranking, then the lowest id, keeps a mobble: mobble 5
		// on A (ranking 1) and B (ranking 2) leaves B free.
		db.execSQL("UPDATE wallpapers SET mobbleId=0 WHERE mobbleId<>0 AND EXISTS (SELECT 1 FROM wallpapers w"
				+ " WHERE w.mobbleId=wallpapers.mobbleId AND (w.ranking<wallpapers.ranking"
				+ " OR (w.ranking=wallpapers.ranking AND w.id<wallpapers.id)))");
		// IS NOT NULL matters: a single NULL in a NOT IN list makes the test unknown, and no
		// mobble would be found.
		final Cursor orphans = db.rawQuery("SELECT id, currentWallId FROM mobbles"
				+ " WHERE id NOT IN (SELECT mobbleId FROM wallpapers WHERE mobbleId IS NOT NULL)", null);
		while (orphans.moveToNext()) {
			final String mobbleId = orphans.getString(0);
			// id<>? is 0 for the mobble's own wallpaper, so that one sorts first when free, then
			// the lowest ranking. The query runs once per orphan, so it sees the wallpapers that
			// earlier orphans took.
			final Cursor free = db.rawQuery("SELECT id FROM wallpapers WHERE mobbleId=0 ORDER BY id<>?, ranking LIMIT 1",
					new String[] { orphans.getString(1) });
			// With no free wallpaper the mobble stays unplaced and keeps its old currentWallId.
			if (free.moveToFirst()) {
				db.execSQL("UPDATE wallpapers SET mobbleId=? WHERE id=?", new Object[] { mobbleId, free.getString(0) });
			}
			free.close();
		}
		orphans.close();
		// After the steps above, each placed mobble sits on exactly one wallpaper, so the subquery
		// yields one id.
		db.execSQL("UPDATE mobbles SET currentWallId=(SELECT id FROM wallpapers WHERE mobbleId=mobbles.id)"
				+ " WHERE id IN (SELECT mobbleId FROM wallpapers WHERE mobbleId IS NOT NULL)");
		final Cursor walls = db.rawQuery("SELECT id, ranking FROM wallpapers ORDER BY ranking, id", null);
		int previous = Integer.MIN_VALUE;
		while (walls.moveToNext()) {
			int ranking = walls.getInt(1);
			// Example: rankings 1, 1, 2 in that order become 1, 2, 3; MIN_VALUE lets the first row
			// keep its value.
			if (ranking <= previous) {
				ranking = previous + 1;
				db.execSQL("UPDATE wallpapers SET ranking=? WHERE id=?", new Object[] { ranking, walls.getString(0) });
			}
			previous = ranking;
		}
		walls.close();
		MobbleApplication.getInstance().refreshMobbles();
	}

	/**
	 * Drops from each pose order the entries naming a frame the sprite does not have (a random
	 * order is left alone); an order left empty becomes null, as for sprites without one.
	 */
	public static void trimPoseArrays(final ArrayList<SpriteAnimation> sprites) {
		for (SpriteAnimation sprite : sprites) {
			if (sprite.random || sprite.posingOrder == null || sprite.frames == null) {
				continue;
			}
			final ArrayList<String> kept = new ArrayList<String>();
			for (String pose : sprite.posingOrder) {
				try {
					// Example: with 4 frames, "0", " 3", "5" and "x" keep "0" and " 3"; the kept
					// entry is the untrimmed string.
					if (Integer.parseInt(pose.trim()) < sprite.frames.length) {
						kept.add(pose);
					}
				} catch (NumberFormatException e) {
					// not a frame index: dropped
				}
			}
			sprite.posingOrder = kept.isEmpty() ? null : kept.toArray(new String[kept.size()]);
		}
	}
}
