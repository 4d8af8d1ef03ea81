/*
 * Uses Java serialization over the app's private files to keep one object per key; all reads and
 * writes are serialized on the class lock.
 */
package com.dralatra.mobbles.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialized object per key in the app's private file of that name (callers delete
 * these files by key). save and write store, load and read return the object, or null when the
 * file is absent or unreadable. Saving null stores null.
 */
public final class ObjectStore {
	public static synchronized boolean save(final Context context, final Object object, final String key) {
		try {
			// MODE_PRIVATE replaces any earlier file of the same key.
			final ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static synchronized Object load(final Context context, final String key) {
		// Checked first, so an absent key returns null without logging an exception.
		if (!context.getFileStreamPath(key).exists()) {
			return null;
		}
		try {
			final ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean write(final Context context, final Object object, final String key) {
		// Same as save, under the same lock.
		return save(context, object, key);
	}

	public static Object read(final Context context, final String key) {
		return load(context, key);
	}
}
