/*
 * A minimal ContentProvider under the MediaStore authority that remembers inserted file paths in a
 * list. insert appends the _data value and returns the URI with the path's 1-based position as its
 * id. query looks up its first selection argument among those paths and returns a one-column _ID
 * cursor holding that id, or an empty cursor. The selection text, projection and URI are ignored;
 * delete and update change nothing and return 0.
 */
package com.mivorio.dev700274.app770305;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the MediaStore of a device with legacy external storage, which the app's
 * target SDK gets: rows are kept by file path (_data). Robolectric's own FakeMediaProvider models
 * scoped storage, where no app may write _data.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<String>();

    static void install() {
        // Registers a newly created provider for the authority, so each call starts with no paths.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The row whose _data is the one selection argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // selectionArgs must hold at least one entry; for a path inserted twice, indexOf reports
        // the first id.
        if (paths.contains(selectionArgs[0])) {
            cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // Ids start at 1: the first path is added and then gets id 1, matching query's indexOf
        // plus 1.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
