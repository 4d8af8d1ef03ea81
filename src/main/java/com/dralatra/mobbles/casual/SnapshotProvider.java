package com.dralatra.mobbles.casual;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the room photo that SnapshotSaver wrote (mobble.png in the cache) read-only to the app it
 * is shared with; Android refuses file: links between apps. Whatever the path asked, only that
 * file is served.
 */
public final class SnapshotProvider extends ContentProvider {
    static final String AUTHORITY = "com.dralatra.mobbles.snapshot";

    static Uri uriFor(final File file) {
        return Uri.parse("content://" + AUTHORITY + "/" + file.getName());
    }

    @Override
    public final boolean onCreate() {
        // Nothing to set up: the cache directory is looked up afresh on each open.
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // A missing file makes ParcelFileDescriptor.open throw FileNotFoundException, which goes
        // back to the caller. A caller asking for a write mode still gets a read-only descriptor.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "mobble.png"),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public final String getType(final Uri uri) {
        return "image/png";
    }

    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        return 0;
    }
}
