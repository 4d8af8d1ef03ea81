/*
 * Unpacks the bundled preload zip into the game's local data. Image and sound entries are copied
 * into the ImageCache under keys that AssetUrls.resolveResourceUrl maps back to server URLs, and
 * JSON entries seed wallpapers, food, baits and one mobble. run reads the whole zip three times,
 * each pass handling one kind of entry, then resizes posings, refreshes mobbles and calls
 * onComplete. The mobble is loaded through a MobbleUnzipTask posted on the given Handler, which
 * shares this object's context and store. Errors inside a pass are printed and swallowed.
 */
package com.dralatra.mobbles.util;

import android.content.Context;
import android.os.Handler;
import android.os.RecoverySystem;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;

public final class ResourceExtractor implements Runnable
{
    /**
     * Called once, through onComplete, after all passes and the mobble refresh.
     */
    private DownloadListener listener;
    /**
     * Optional; when set, it gets onProgress(2) after each saved cache entry.
     */
    private RecoverySystem.ProgressListener progressListener;
    /**
     * Package-visible so MobbleUnzipTask can hand it to MobbleLoader; saveEntry writes files into
     * its disk cache path.
     */
    ImageCache store;
    /**
     * Receives the MobbleUnzipTask, so mobble loading runs wherever this handler's messages are
     * processed, not inside the pass.
     */
    private Handler handler;
    Context context;
    /**
     * Always R.raw.preloads; every pass reopens this raw resource from the start.
     */
    private int resourceId;
    
    public ResourceExtractor(final Context context, final DownloadListener listener, final RecoverySystem.ProgressListener progressListener, final ImageCache store, final int n, final Handler handler) {
        this.context = context;
        this.listener = listener;
        this.progressListener = progressListener;
        this.resourceId = R.raw.preloads;
        this.store = store;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        // The passes run as 3, 2, 1, each over a freshly opened zip. Posings are resized only
        // afterwards, because pass 1 is the one that saves the images into the store.
        this.extractPass(3);
        this.extractPass(2);
        this.extractPass(1);
        this.store.resizeAllPosings(MobbleApplication.getScreenScale(), null, null);
        MobbleApplication.getInstance().refreshMobbles();
        this.listener.onComplete();
    }
    
    /** Pass 3 loads mobbles, food and baits, pass 2 wallpapers, pass 1 the images and sounds. */
    private void extractPass(final int n) {
        // Any exception, including a path with too few segments or a null parse result, leaves the
        // loop through the catch below, so the remaining entries of that pass are skipped.
        try {
            final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(this.context.getResources().openRawResource(this.resourceId)));
            while (true) {
                final ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                final String name = nextEntry.getName();
                // Entry names are paths split on "/": split[0] picks the category and later
                // segments carry the ids. A name with fewer segments than a branch reads throws
                // and ends the pass.
                final String[] split = name.split("/");
                // An empty key marks an entry to skip; only the names matched below set a key.
                String string = "";
                if (n == 1) {
                    // "getMobbleSound/12/3" becomes "sound_12_3". For
                    // "getMobbleSound/12/5?exerciseId=42", the 13 characters before the id are
                    // dropped, giving "sound_exercise_42", the form resolveResourceUrl looks up by
                    // exercise.
                    if (split[0].equals("getMobbleSound")) {
                        string = "sound_" + split[1] + "_" + split[2];
                        if (split[2].contains("?exerciseId=")) {
                            string = "sound_exercise_" + split[2].substring(13);
                        }
                    }
                    else if (split[0].equals("posing")) {
                        if (split[1].equals("egg")) {
                            string = "egg_" + split[2];
                        }
                        else if (split[1].equals("exerciseItem")) {
                            string = "exerciseItem_" + split[2];
                        }
                        else if (split[1].equals("food")) {
                            string = "food_" + split[2];
                        }
                        else if (split[1].equals("bait")) {
                            string = "bait_" + split[2];
                        }
                        else if (split[1].equals("wallpaper")) {
                            // "full" maps to the bare "wall_" key and "icon" or "shop" add a
                            // suffix; any other fourth segment leaves the key empty, so the entry
                            // is not saved.
                            if (split[3].equals("full")) {
                                string = "wall_" + split[2];
                            }
                            else if (split[3].equals("icon")) {
                                string = "wall_" + split[2] + "_icon";
                            }
                            else if (split[3].equals("shop")) {
                                string = "wall_" + split[2] + "_shop";
                            }
                        }
                        else if (split[1].equals("sprite")) {
                            // The sprite's last segment becomes the frame-and-set part of the key.
                            // "4" gives "4_0"; "0?setId=7" drops its first 8 characters to give
                            // "0_7"; "5?exerciseId=42" keeps its first character and the text
                            // after 13 characters to give "5_0_42". With kind 12 and pose 3, these
                            // become posing_12_3_4_0, posing_12_3_0_7 and posing_12_3_5_0_42.
                            String string2 = null;
                            buildSuffix: {
                                if (split[4].contains("?exerciseId=")) {
                                    String string3 = new StringBuilder(String.valueOf(split[4].charAt(0))).toString();
                                    string2 = string3 + "_0_" + split[4].substring(13);
                                    break buildSuffix;
                                }
                                if (split[4].contains("0?setId=")) {
                                    final String string6 = split[4].substring(8);
                                    string2 = "0_" + string6;
                                    break buildSuffix;
                                }
                                string2 = new StringBuilder(String.valueOf(split[4])).append("_0").toString();
                                break buildSuffix;
                            }
                            final String string7 = "posing_" + split[2] + "_" + split[3] + "_" + string2;
                            string = string7;
                        }
                    }
                    if (!string.equals("")) {
                        this.saveEntry(zipInputStream, string);
                    }
                }
                else if (n == 2) {
                    // Wallpapers are inserted from the last array element to the first. Each is
                    // reset to mobble id 0 and unlocked, except those of kind 17, which start
                    // locked.
                    if (split[0].equals("wallpapers.json")) {
                        final JSONArray jsonArray = parseJsonArray(zipInputStream);
                        for (int i = jsonArray.length() - 1; i >= 0; --i) {
                            final Wallpaper wallpaper = new Wallpaper(jsonArray.getJSONObject(i));
                            wallpaper.mCurrentMobbleId = 0;
                            if (wallpaper.kindId != 17) {
                                wallpaper.unlocked = true;
                            }
                            else {
                                wallpaper.unlocked = false;
                            }
                            final Context context = this.context;
                            Wallpaper.insert(wallpaper);
                        }
                    }
                }
                else if (n == 3) {
                    // Only one mobble, picked at random from the array, is queued. An empty array
                    // makes nextInt throw, which ends the pass.
                    if (split[0].equals("mobbles.json")) {
                        final JSONArray jsonArray2 = parseJsonArray(zipInputStream);
                        final int length = jsonArray2.length();
                        final int nextInt = new Random().nextInt(length);
                        this.handler.post(new MobbleUnzipTask(this, jsonArray2, nextInt));
                    }
                    else if (split[0].equals("food.json")) {
                        final JSONArray jsonArray3 = parseJsonArray(zipInputStream);
                        for (int i = 0; i < jsonArray3.length(); ++i) {
                            // Each food item starts at quantity 1, except kind 29, which starts at
                            // 5.
                            final FoodItem foodItem = FoodItem.fromJson(jsonArray3.getJSONObject(i));
                            foodItem.quantity = 1;
                            if (foodItem.kindId == 29) {
                                foodItem.quantity = 5;
                            }
                            FoodItem.addItem(this.context, foodItem);
                        }
                    }
                    else if (split[0].equals("baits.json")) {
                        final JSONArray jsonArray4 = parseJsonArray(zipInputStream);
                        for (int i = 0; i < jsonArray4.length(); ++i) {
                            // Every bait starts with quantity 5.
                            final BaitItem baitItem = new BaitItem(jsonArray4.getJSONObject(i));
                            baitItem.quantity = 5;
                            BaitItem.addToInventory(this.context, baitItem);
                        }
                    }
                }
            }
            zipInputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads the current zip entry's lines and joins them without newlines, which JSON tolerates
     * because raw newlines can only be whitespace between tokens. The reader is never closed,
     * since closing it would also close the shared ZipInputStream. Read or parse errors return
     * null, and the callers then fail inside their own try.
     */
    private static JSONArray parseJsonArray(final InputStream inputStream) {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        final StringBuffer sb = new StringBuffer();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return new JSONArray(sb.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /** Writes the entry to the cache behind a random-length junk prefix whose length is recorded with it. */
    private void saveEntry(final ZipInputStream zipInputStream, final String key) {
        try {
            // The prefix length is 10 to 63: the random factor gives 0 to 53 before the 10 is
            // added.
            final int n = (int)(54.0 * Math.random()) + 10;
            // The cache file is named by the current time in milliseconds and a counter.
            final String string = ImageCache.newCacheName();
            final byte[] array = new byte[10240];
            final FileOutputStream fileOutputStream = new FileOutputStream(this.store.diskCachePath + "/" + string);
            // Reading stops at -1, which ZipInputStream returns at the end of the current entry,
            // so only this entry's bytes are copied.
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream, array.length);
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, array.length);
            final byte[] array2 = new byte[n];
            for (int i = 0; i < array2.length; ++i) {
                // Each junk byte lies between 0 and 124.
                array2[i] = (byte)(125.0 * Math.random());
            }
            bufferedOutputStream.write(array2);
            int n2 = n;
            MessageDigest instance;
            int read;
            // n2 starts at the prefix length and grows by each chunk read, ending as the whole
            // file size, while the digest sees only the entry's own bytes. E.g. a 20-byte prefix
            // before a 1000-byte entry records 20 and 1020.
            for (instance = MessageDigest.getInstance("MD5"); (read = bufferedInputStream.read(array, 0, array.length)) != -1; n2 += read) {
                bufferedOutputStream.write(array, 0, read);
                instance.update(array, 0, read);
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            final String md5 = HexUtil.toHex(instance.digest());
            // Passes the key, prefix length, file length and cache file name; the MD5 is then
            // stored separately under the same key.
            this.store.addResource(key, n, n2, string, 1.0f);
            this.store.updateMd5(key, md5);
            if (this.progressListener != null) {
                this.progressListener.onProgress(2);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
