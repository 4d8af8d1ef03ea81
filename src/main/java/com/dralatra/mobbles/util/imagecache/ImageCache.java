package com.dralatra.mobbles.util.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;
import android.util.LruCache;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.HexUtil;
import com.dralatra.mobbles.util.ImageIndexEntry;
import com.dralatra.mobbles.util.ResourceItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * Responsible for caching the resources files that are downloaded onto disk.
 * This class provide a memory cache to keep resources into the application's
 * memory while it is running, loading resources from disk when they are
 * requested and not in memory.
 */
public final class ImageCache {

    private static final java.util.concurrent.atomic.AtomicInteger cacheFiles = new java.util.concurrent.atomic.AtomicInteger();

    /** A new cache file name: the time in ms and a counter, so files written in the same ms differ. */
    public static String newCacheName() {
        return System.currentTimeMillis() + "_" + cacheFiles.incrementAndGet();
    }

    /** Classtag for logging */
    private static final String TAG = "ImgCache";

    /**
     * Debug flag enabling log output. You should keep this
     * flag false as distributed!
     */
    public boolean debug = false;

    /**
     * Disables downloads of missing resources
     */
    public boolean downloadsDisabled = false;

    /** Read buffer for disk cache files */
    private byte[] buffer;

    /** Density of the screen */
    private int screenDensity;

    /** Resource data for all resources, keyed by name */
    public static HashMap<String, ImageIndexEntry> resources;

    /**
     * Set only when a cache directory was found and ends in "/cachefu/". Paths are built as
     * diskCachePath + "/" + name, and java.io.File collapses the doubled separator.
     */
    public String diskCachePath;

    /**
     * Always points under the external storage directory, even when the internal cache dir was
     * chosen for diskCachePath.
     */
    public String externalCachePath;

    /** Reference to the main context */
    private Context context = MobbleApplication.getInstance();

    /** A map of files we have previously created a reference for */
    private HashMap<String, File> fileCache = new HashMap<String, File>();

    /**
     * True only if the cache directory exists after mkdirs. It gates disk access in isCached,
     * clearAll, saveResource and deleteFromCache.
     */
    private boolean diskCacheAvailable;

    /**
     * Cache names of bitmaps to recycle when they leave the memory cache
     */
    HashSet<String> recycleList = new HashSet<String>();

    private HashSet<String> pendingNames = new HashSet<String>();

    /** List of keys to resource bitmaps that are no longer valid */
    private HashSet<String> staleKeys = new HashSet<String>();

    /**
     * List of names of resources that were requested and are missing
     */
    private HashSet<String> missingResources = new HashSet<String>();

    private HashSet<String> pendingKeys = new HashSet<String>();

    /**
     * In-memory bitmap cache
     */
    private LruCache<String, Bitmap> memoryCache;

    /**
     * Initializes this ImageCache with the app context.
     */
    public ImageCache() {
        Context appContext = context.getApplicationContext();

        // Reference the memory and disk cache path to set the settings
        String cachePath = null;
        // Prefer the app's external files folder when storage is mounted. Otherwise fall back to
        // the internal cache dir, which may be null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalFilesPath(context);
        } else {
            File cacheDir = appContext.getCacheDir();
            if (cacheDir == null) {
                diskCacheAvailable = false;
            } else {
                cachePath = cacheDir.getAbsolutePath();
            }
        }
        if (cachePath != null) {
            // For example, "/storage/emulated/0/Android/data/<package>/cache".
            externalCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/Android/data/" + appContext.getPackageName() + "/cache";
            diskCachePath = cachePath + "/cachefu/";
            File fl = new File(diskCachePath);
            // mkdirs returns false when the directory already exists, so availability is judged by
            // exists() instead.
            fl.mkdirs();
            diskCacheAvailable = fl.exists();
            if (!diskCacheAvailable) {
                Log.w(TAG, "Failed creating disk cache directory " + diskCachePath);
            } else {
                if(debug) {
                    Log.i(TAG, "enabled write through to " + diskCachePath);
                }
            }
        }

        // Initialize resource list
        initResources(context);

        // Shared by loadFromDisk and computeMd5. saveResource headers are at most 63 bytes, so
        // they fall inside the first 10240-byte read.
        buffer = new byte[1024 * 10]; // initialize a 10k read buffer

        screenDensity = context.getResources().getDisplayMetrics().densityDpi;

        // Use half of the available memory for this memory cache.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 2;
        if(debug) {
            Log.i(TAG, "Creating cache with size = " + cacheSize);
        }

        memoryCache = new ImageLruCache(this, cacheSize);
    }

    /**
     * Marks the resource's bitmap to be recycled once it leaves the memory cache.
     *
     * @param resourceName
     */
    public final void markForRecycle(final String resourceName) {
        // recycleList holds cache names, because ImageLruCache.entryRemoved tests the removed key
        // against it.
        if (resources.containsKey(resourceName)) {
            if (recycleList.add(resources.get(resourceName).cacheName)) {
                if(debug)  Log.i(TAG, "mListResToRecycle.add " + resourceName);
            }
        }
    }

    /**
     * Adds a new resource to the resources index
     *
     * @param sName The resource name (id)
     * @param iBegin Offset in the resource file where the image begins
     * @param iEnd Offset in the resource file where the image ends
     * @param filename File name of the resource file
     * @param scale The scale it was derived from (if any)
     */
    public final synchronized void addResource(final String sName, final int iBegin, final int iEnd, final String filename, final float scale) {
        ImageIndexEntry res = new ImageIndexEntry();
        res.name = sName;
        res.end = iEnd;
        res.begin = iBegin;
        res.cacheName = filename;
        res.scale = scale;
        // Other methods lock on the map itself, so writers must hold the same lock.
        synchronized (resources) {
            resources.put(res.name, res);
        }

        // delete runs before insert, so re-adding a name replaces its stored entry.
        ImageIndexEntry.delete(res);
        ImageIndexEntry.insert(res);
    }

    /**
     * Removes a resource from the resources map.
     *
     * @param sName
     */
    public final synchronized void removeResource(final String sName) {
        // The file and map entry go first; the stored entry is then removed through a name-only
        // entry.
        deleteResource(sName);
        ImageIndexEntry res = new ImageIndexEntry();
        res.name = sName;
        ImageIndexEntry.delete(res);
    }

    /**
     * Updates the md5 value
     *
     * @param sName
     * @param md5
     */
    public final synchronized void updateMd5(final String sName, final String md5) {
        // Unknown names are ignored.
        final ImageIndexEntry r = resources.get(sName);
        if (r != null) {
            r.md5 = md5;
            r.update();
            if(debug)  {
                Log.i(TAG, "updateMd5( " + sName + "," + md5 + ")");
            }
        }
    }

    /**
     * Clear the cache from memory
     */
    public final void clearMemory() {
        memoryCache.evictAll();
    }

    /**
     * Delete all the files from the disk cache
     */
    public final synchronized void clearAll() {
        memoryCache.evictAll();
        if (diskCacheAvailable) {
            File folder = new File(diskCachePath);
            // listFiles returns null when the path is not a readable directory.
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                for (File file : listOfFiles) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Recycles the cached bitmap of a resource (by key) and removes it from the memory cache
     */
    private synchronized void recycleAndRemove(final String key) {
        // The bitmap is recycled before removal, so any holder of the same instance sees it as
        // recycled.
        if(debug) Log.i(TAG, "clearFromKey " + key);
        if (resources.containsKey(key)) {
            String sCachename = resources.get(key).cacheName;
            Bitmap rec = memoryCache.get(sCachename);
            if (rec != null) {
                rec.recycle();
                if(debug)  Log.i(TAG, "RECYCLE " + key + "   (" + sCachename + ")");
            }
            memoryCache.remove(sCachename);
        }
    }

    /**
     * Clears the memory cache
     */
    public final synchronized void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Check if a resource is in the memory cache or on disk
     *
     * @param res - The resource name (not cache name) to check for
     * @return true if resource is in the cache
     */
    public final synchronized boolean isCached(final Object res) {
        boolean isCached = false;
        // The map is keyed by String; an Object argument matches through equals.
        if (resources.get(res) != null) {
            String fileName = resources.get(res).cacheName;
            isCached = memoryCache.get(res.toString()) != null || (diskCacheAvailable && getCacheFile(fileName).exists());
        }
        return isCached;
    }

    /**
     * Delete resource. This is a forceful delete from disk and removal from resource map!.
     *
     * @param resourceKey the key of the resource to discard
     * @return true if the resource was discarded
     */
    public final boolean deleteResource(final String resourceKey) {
        if (resources.containsKey(resourceKey)) {
            File f = getCacheFile(resources.get(resourceKey).cacheName);
            // The map entry is removed only when the file existed and was deleted; otherwise the
            // entry stays and false is returned.
            if (f.exists() && f.delete()) {
                synchronized (resources) {
                    //remove from map of resources in memory
                    resources.remove(resourceKey);
                }
                // attempt to recycle the bitmap
                recycleAndRemove(resourceKey);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads an image from the disk cache.
     *
     * @param sCachedName
     * @param resourceName
     * @return
     */
    private Bitmap loadFromDisk(final String sCachedName, final String resourceName) {
        Bitmap bitmap = null;
        // A reload from disk clears any stale mark for this name.
        staleKeys.remove(resourceName);

        File f = getCacheFile(sCachedName);
        // Check if we have it cached
        if (f.exists()) {
            try {
                // Get our resource offset from file
                int resOffset = resources.get(resourceName).begin;

                // Byte array output buffer from file contents
                ByteArrayOutputStream diskOutputStream = new ByteArrayOutputStream((int) f.length());

                // Open our file input stream to read this file
                InputStream is = new FileInputStream(f);
                byte[] outBuffer = buffer;
                int count = 0;

                // calculates md5 while reading from disk
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // Discard the file header below offset
                boolean first = true;
                // On the first chunk the leading begin bytes are skipped. For example, begin 40
                // and a 10240-byte read keeps 10200 bytes.
                while ((count = is.read(outBuffer)) != -1) {
                    if (!first || count < resOffset) {
                        diskOutputStream.write(outBuffer, 0, count);
                        md5.update(outBuffer, 0, count);
                    } else {
                        diskOutputStream.write(outBuffer, resOffset, count - resOffset);
                        md5.update(outBuffer, resOffset, count - resOffset);
                        first = false;
                    }
                }

                HexUtil.toHex(md5.digest());
                is.close();

                // Grab our file as bytes into an array
                final byte[] imageArray = diskOutputStream.toByteArray();
                diskOutputStream.close();

                // Decode using an options object for some formats
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel with no alpha channel.
                options.inPurgeable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inInputShareable = true;

                boolean delete = false;
                bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length, options);

                // The check runs once per resource. The result is persisted, so later loads skip
                // it.
                if (!resources.get(resourceName).transparencyChecked && bitmap != null) {
                    if(debug)  Log.i(TAG, resourceName + " hasn't been checked for transparency");
                    // An image isTransparent judges uniform is dropped as bad data and a
                    // redownload is requested.
                    if (!isTransparent(bitmap)) {
                        if(debug) Log.i(TAG, resourceName + " is not transparent after check");
                        ImageIndexEntry.markTransparencyChecked(resources.get(resourceName).name);
                        resources.get(resourceName).transparencyChecked = true;
                    } else {
                        bitmap = null;
                        delete = true;
                    }
                } else {
                    if(debug)   Log.i(TAG, resourceName + " has alreadyt been checked for transparency");
                }
                if (bitmap == null || delete) {
                    // Check if the resource is on resource server if it needs to be downloaded
                    if(debug) Log.i(TAG, "Resource not found bmp=" + bitmap + " isTransparent=" + delete);
                    final String url = AssetUrls.resolveResourceUrl(resourceName, context);
                    if (url != null && !downloadsDisabled) {
                        if(debug) Log.i(TAG, "redownload " + url);
                        ResourceItem rd = new ResourceItem(url, resourceName);
                        com.dralatra.mobbles.util.StartupChecks.redownload(rd, this, null);
                    }
                } else {
                    // The screen density makes drawing scale relative to the display rather than
                    // the default density.
                    bitmap.setDensity(screenDensity);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // Any read or decode failure yields null, which loadScaledBitmap treats as
                // missing.
                bitmap = null;
            }
        }

        return bitmap;
    }


    /**
     * Compute MD5 Digest
     *
     * @param key
     */
    private synchronized String computeMd5(final String key) {
        String md5Disk = null;
        // Like loadFromDisk, the digest covers only the bytes after begin, so the random header
        // does not affect it.
        File f = getCacheFile(resources.get(key).cacheName);
        try {
            if (f.exists()) {
                // Get our resource offset from file
                final int resOffset = resources.get(key).begin;

                InputStream is = new FileInputStream(f);
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                // Discard the file header below offset
                boolean first = true;
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    if (!first || count < resOffset) {
                        md5.update(buffer, 0, count);
                    } else {
                        md5.update(buffer, resOffset, count - resOffset);
                        first = false;
                    }
                }

                // checkMd5 compares this with String.equals, so the expected value must use
                // HexUtil's letter case.
                md5Disk = HexUtil.toHex(md5.digest());
                if(debug)  Log.i(TAG, key + "=" + md5Disk);
                is.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return md5Disk;
    }

    /**
     * Wrapper class for getBitmap with scale factor of 1
     *
     * @param resourceName the name of the resource to fetch
     * @return the desired bitmap, null if not found
     */
    public final synchronized Bitmap getBitmap(final String resourceName) {
        return fetchBitmap(resourceName, 1f);
    }


    /**
     * Wrapper for fetchBitmap. Added mainly so invocations make more sense.
     * -1337f param to fetchBitmap means to not scale
     *
     * @param resourceName name of resource
     * @return the desired bitmap, null if not found
     */
    public final synchronized Bitmap getScaledBitmap(final String resourceName, final float scaleFactor) {
        return fetchBitmap(resourceName, scaleFactor);
    }

    /**
     * Requests a bitmap from the resource name given, at the given scale.
     *
     * @param sResourceName resource name to be fetched
     * @param scale the desired scale
     */
    private synchronized Bitmap fetchBitmap(final String sResourceName, final float scale) {
        return loadScaledBitmap(sResourceName, scale);
    }

    /**
     * Load a scaled bitmap, either from the cache or disk.
     *
     * @param resourceName resource name to load bitmap for
     * @param scale the scale of the resource to load
     * @return the desired bitmap
     */
    private synchronized Bitmap loadScaledBitmap(final String resourceName, final float scale) {
        // Memory key is name plus Float.toString(scale). For example, "posing_12" at 1.0 gives
        // "posing_121.0", and -1337f gives "posing_12-1337.0".
        String key = resourceName + scale;
        Bitmap bitmap = null;
        // Try to get memory bitmap from the Cache
        if ((!staleKeys.contains(key))) {
            bitmap = memoryCache.get(key);
            if (bitmap != null) {
                // A bitmap recycled by eviction or recycleAndRemove stays reachable here and must
                // not be handed out.
                if (bitmap.isRecycled()) {
                    bitmap = null;
                } else {
                    return bitmap;
                }
            }
        }
        // Stays true when the name is not in the index, so unknown names go straight to the
        // download check.
        boolean tryDownload = true;

        if (resources.containsKey(resourceName)) {
            if(debug) Log.i(TAG, "Get " + resourceName + " with scale " + scale);

            String cacheName = resources.get(resourceName).cacheName;
            float origScale = resources.get(resourceName).scale;
            Bitmap unscaledBitmap = loadFromDisk(cacheName, resourceName);
            // A zero-sized decode counts as missing.
            tryDownload = unscaledBitmap == null || unscaledBitmap.getWidth() <= 0 || unscaledBitmap.getHeight() <= 0;
            if (!tryDownload) {
                // -1337f means "as stored". The 0.01 tolerance absorbs float rounding, e.g. 0.75
                // against 0.7549.
                if (scale == -1337f || origScale == scale || Math.abs(origScale - scale) <= .01) {
                    bitmap = unscaledBitmap;

                    // If requested scale matches the file scale
                    // If successful, cache the bitmap
                    if (key != null && bitmap != null) {
                        memoryCache.put(key, bitmap);
                    }
                    return bitmap;
                }
                // For example, stored 0.5 and requested 1.0 give factor 2, so 100x80 becomes
                // 200x160.
                float factor = scale / origScale;
                // The factor is 0 only when scale is 0; the size is then kept.
                if (factor == 0f) {
                    factor = 1f;
                }
                int desiredWidth = (int) (unscaledBitmap.getWidth() * factor);
                int desiredHeight = (int) (unscaledBitmap.getHeight() * factor);
                // If either size truncates to 0 (e.g. 1 px at factor 0.5), nothing is cached. null
                // is returned with no download, since tryDownload is false.
                if (desiredHeight != 0 && desiredWidth != 0) {
                    bitmap = Bitmap.createScaledBitmap(unscaledBitmap, desiredWidth, desiredHeight, true);

                    if(debug)   Log.i(TAG, "Scaling resource " + resourceName + "  from scale " + origScale + " to " + scale + " (factor=" + factor + ")");

                    // If successful, cache the bitmap
                    if (key != null && bitmap != null) {
                        memoryCache.put(key, bitmap);
                    }
                    // Only the scaled copy is cached, so the unscaled one is recycled unless it
                    // is the same instance.
                    if (bitmap != unscaledBitmap) {
                        unscaledBitmap.recycle();
                    }
                    return bitmap;
                }
            }
        }

        // Not found in cache or file system, try to download

        if (tryDownload && !missingResources.contains(resourceName) && resourceName != null && !resourceName.startsWith("posing_0")) {
            missingResources.add(resourceName);

            if(debug) Log.i(TAG, "Resource not found value == null " + resourceName);

            // Check if the resource is on resource server and needs to be downloaded
            final String url = AssetUrls.resolveResourceUrl(resourceName, context);
            if (url != null && !downloadsDisabled) {
                if(debug)  Log.i(TAG, "redownload " + url);
                ResourceItem rd = new ResourceItem(url, resourceName);
                com.dralatra.mobbles.util.StartupChecks.redownload(rd, this, null);
            }


        }

        // null is returned even when a redownload was requested.
        return null;
    }


    /**
     * Loads a base resource image from the application (via resource file).
     *
     * @param res resource to load the image for
     * @return the loaded bitmap
     */
    public final Bitmap getResourceBitmap(final int res) {
        return loadResourceBitmap(res, 1f);
    }

    /**
     * Load a resource bitmap, with given resource id and a scale to scale it by.
     * NOTE: properly handles caching of scaled bitmaps if requested.
     *
     * @param res the resource id to load
     * @param scale the scale of the resource
     * @return the loaded bitmap
     */
    public final Bitmap loadResourceBitmap(final int res, final float scale) {
        // For example, id 42 at 0.75 gives "res_42_scale750", and at 1.0 gives "res_42". These
        // keys share the memory cache with name-plus-scale keys.
        String key = "res_" + res;
        if (scale != 1.0f) {
            key += "_scale" + (int) (scale * 1000);
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            bitmap = BitmapFactory.decodeResource(context.getResources(), res, options);
            if (bitmap != null) {
                // Scale 0 leaves the bitmap unscaled but still keys it as "_scale0".
                if (scale != 1.0f && scale != 0f) {
                    if(debug)  Log.i(TAG, "getBitmapFromResource creating scaled bitmap " + res + " " + bitmap.getWidth() + "x" + bitmap.getHeight()+ " scaleX:" + scale + "  scaleY:");
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                }
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Get a reference to the file represented by its cache name
     *
     * @param mCacheName the file cache name
     * @return the file reference
     */
    private File getCacheFile(final String mCacheName) {
        File file = null;
        // File objects are reused per path, but exists() still checks the disk on every call.
        String path = diskCachePath + "/" + mCacheName;

        // Do we have this file cached
        if (fileCache.containsKey(path)) {
            // get the cached file
            file = fileCache.get(path);
        } else {
            // no? we should create it
            file = new File(diskCachePath + "/" + mCacheName);
            fileCache.put(path, file);
        }
        return file;
    }

    /**
     * Compare the md5 of resource stored on disk and the one provided
     *
     * @param resName
     * @param md5
     * @return
     */
    public final boolean checkMd5(final String resName, final String md5) {
        // A null expected digest counts as a match.
        if (md5 == null)
            return true;
        String md5Disk = computeMd5(resName);
        if(debug) Log.i(TAG, "checkMatchMd5 on " + resName + "  with downloaded=" + md5 + " ; on disk=" + md5Disk);
        // computeMd5 returns null when the file is absent or unreadable, making this false.
        return md5.equals(md5Disk);
    }

    /**
     * Check if a resource is on disk
     *
     * @param resName
     * @return
     */
    public final boolean isOnDisk(final String resName) {
        // Unknown names check a file named "dontExist" in the cache folder.
        return getCacheFile(resources.containsKey(resName) ? resources.get(resName).cacheName : "dontExist").exists();
    }


    /**
     * Loads the index of stored resources
     */
    private synchronized void initResources(final Context context) {
        resources = ImageIndexEntry.loadAll();
    }

    /**
     * Free up some memory in the memory cache
     */
    public final void trimMemory() {
        // Keeps one fifth of the maximum. For example, 32768 KB trims to 6553 KB.
        memoryCache.trimToSize(memoryCache.maxSize() / 5);
    }

    /**
     * Free up all the memory in the memory cache
     */
    public final void releaseMemory() {
        memoryCache.evictAll();
    }

    /**
     * Load an audio resource by name from the disk cache. The value
     * returned is a unique id used by the SoundPool
     *
     * @param soundPool the pool to load the sound into
     * @param resName the name of the sound
     * @return the sound id, -1 on failure
     */
    public final int loadSound(final SoundPool soundPool, final String resName) {
        int sound = -1;
        if (resources.containsKey(resName)) {
            if(debug)  Log.i(TAG, "sound: " + resName);
            String fileName = resources.get(resName).cacheName;
            try {
                FileInputStream is = new FileInputStream(new File(diskCachePath + "/" + fileName));
                // The sound is read from offset begin for end - begin bytes, with load priority 5.
                sound = soundPool.load(is.getFD(), resources.get(resName).begin, (resources.get(resName).end - resources.get(resName).begin), 5);
                is.close();
            } catch (final Exception e) {
                e.printStackTrace();
                // if sound couldn't be loaded it may no longer be on disk -- if
                // it does not exist, retry downloading it

                final String url = AssetUrls.resolveResourceUrl(resName, context);
                if (url != null) {
                    ResourceItem rd = new ResourceItem(url, resName, ResourceItem.TYPE_SOUND);
                    com.dralatra.mobbles.util.StartupChecks.redownload(rd, this, null);
                }
                sound = -1;
            }
        }
        return sound;
    }

    /**
     * Writes a resource file to disk and adds to resource map. Returns true if
     * file was written successfully. Scale is the scale of which to set the
     * resource as.
     */
    public final synchronized boolean saveResource(final String resourceName, final Bitmap scaledBitmap, final float scale) {
        // Only an empty name is rejected here.
        if (scaledBitmap == null || "".equals(resourceName)) {
            return false;
        }
        if (diskCacheAvailable) {
            boolean success = false;
            // The pre-header of our image file
            int preHeader = 10 + (int) (Math.random() * 54f);
            // The map name of our cached bitmap
            String cacheName = newCacheName();
            // Create a new resource object from our information
            addResource(resourceName, preHeader, preHeader + (scaledBitmap.getHeight() * scaledBitmap.getWidth()), cacheName, scale);
            if(debug)  Log.i(TAG, "Added new resource with mappingName " + cacheName);

            // Create our file and write the given bitmap to it
            try {
                success = writeBitmapFile(cacheName, scaledBitmap, preHeader);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return success;
        }
        return false;
    }

    /**
     * Delete a resource from the cache, given the cache name
     *
     * @param cacheName the name of the cache
     */
    private synchronized void deleteFromCache(final String cacheName) {
        //delete from memory
        memoryCache.remove(cacheName);

        if(diskCacheAvailable) {
            File file = new File(diskCachePath + "/" + cacheName);
            if(file.exists()) {
                file.delete();
                if(debug)  Log.i(TAG, "Delete " + cacheName);
            }else{
                if(debug)  Log.i(TAG, cacheName + " doenst exist");
            }
       }
    }

    /**
     * Discard the resource from disk
     * @param resourceName name of the resource to discard
     */
    public final synchronized void discardResource(final String resourceName) {
        if (resources.containsKey(resourceName)) {
            deleteFromCache(resources.get(resourceName).cacheName);
        } else {
            if(debug)  Log.i(TAG, "!" + resources.containsKey(resourceName));
        }
    }

    /**
     * Write a bitmap to a new local cache file for use later
     *
     * @param cacheName the cache name of the file
     * @param bitmap the bitmap to write
     * @param preHeader number of random bytes written before the image
     * @return true if the bitmap was written
     */
    private boolean writeBitmapFile(String cacheName, Bitmap bitmap, int preHeader) throws IOException {
        boolean success = false;
        // Create the new file
        File file = new File(diskCachePath + "/" + cacheName);
        OutputStream out = new FileOutputStream(file);
        // Write pre-header bits to beginning of data
        byte doodle[] = new byte[preHeader];
        Random mRandom = new Random();
        for (int i = 0; i < doodle.length; i++) {
            doodle[i] = (byte) mRandom.nextInt(125);
        }
        out.write(doodle);
        // PNG is lossless, so the quality value 100 has no effect.
        success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Flush and close the stream
        out.flush();
        out.close();
        return success;
    }




    /**
     *         Qualify bitmap transparency by saying its transparent if every
     *         pixel below the first row equals the top-left pixel
     */
    private static boolean isTransparent(final Bitmap bitmap) {
        // A null bitmap counts as transparent.
        boolean isTransparent = true;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int comparePixel = bitmap.getPixel(0, 0);
            // Every pixel from row 1 down is compared with the top-left pixel. Any difference
            // means the image has content.
            for (int y = height / 2; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitmap.getPixel(x, y) != comparePixel) {
                        isTransparent = false;
                        return isTransparent;
                    }
                }
            }
            for (int y = height / 2; y > 0; y--) {
                for (int x = 0; x < width; x++) {
                    if (bitmap.getPixel(x, y) != comparePixel) {
                        isTransparent = false;
                        return isTransparent;
                    }
                }
            }
        }
        return isTransparent;
    }


    /**
     * Get the path to the app's files folder in external storage.
     *
     * @param context the context to use
     * @return the path to the folder
     */
    public static String getExternalFilesPath(Context context) {
        String appFilesPath = null;
        File filesFolder;
        // getExternalFilesDir returns null when external storage is unavailable. The fallback
        // builds the conventional path by hand.
        if (context.getExternalFilesDir("") != null) {
            filesFolder = context.getExternalFilesDir("");
            appFilesPath = filesFolder.getAbsolutePath();
        } else {
            final String filesPath = "/Android/data/" + context.getPackageName() + "/files";
            filesFolder = Environment.getExternalStorageDirectory();
            appFilesPath = filesFolder.getAbsolutePath() + filesPath;
        }
        return appFilesPath;
    }

    /**
     * Resize all posing resources in the cache to the given scale
     *
     * @param scale the desired scale
     * @param onResizeComplete unused
     * @param updateHomeScreen unused
     */
    public final void resizeAllPosings(float scale, Runnable onResizeComplete, Runnable updateHomeScreen) {
        if(debug) Log.i(TAG, "resizeAllPosingsForMobble  scale=" + scale);
        HashMap<String, ImageIndexEntry> copyOfResources;
        // The copy is taken under the lock because saveResource and removeResource change the map
        // during the loop.
        synchronized (resources) {
            copyOfResources = new HashMap<String, ImageIndexEntry>(resources);
        }
        for (String imageName : copyOfResources.keySet()) {
            ImageIndexEntry res = copyOfResources.get(imageName);
            if (res.name.startsWith("posing_")) {

                if (res.scale != scale) {
                    if(debug)  Log.i(TAG, "Needs to resize " + imageName + " from " + res.scale + " to " + scale);
                    // getBitmap returns scale 1 relative to the stored scale. For example, stored
                    // 0.5 doubles first, then × 0.75 gives 0.75.
                    Bitmap bitmap = getBitmap(imageName);
                    if (bitmap != null) {
                        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            // can't handle this case
                            removeResource(res.name);
                        } else {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                            // Saving writes a new cache file and replaces the index entry with the
                            // new scale.
                            saveResource(imageName, scaledBitmap, scale);
                            if(debug) Log.i(TAG, "Saved scaled resource permanently " + imageName + " with scale " + scale);

                        }
                    }
                } else {
                    if(debug)  Log.i(TAG, "No need to resize " + imageName + " (from " + res.scale + " to " + scale + ")");
                }
            }
        }
    }


    /**
     * Sets the stored scale of wallpaper resources to the scale encoded in their name
     */
    public final void fixWallpaperScales() {
        synchronized (resources) {
            for (String key : resources.keySet()) {
                ImageIndexEntry r = resources.get(key);
                if (r.name.startsWith("wall") && r.name.contains("scale")) {
                    // For example, "wall_3_scale750" gives "750", which is 0.75.
                    String scaleString = r.name.substring(r.name.indexOf("_scale") + 6);
                    try {
                        float newScale = Float.parseFloat(scaleString) / 1000f;
                        if (newScale != r.scale) {
                            if(debug)  Log.i(TAG, "Fix wallpaper scale " + r.name + " from " + r.scale + " to " + newScale);
                            r.scale = newScale;
                            // Persists the corrected scale.
                            r.update();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
