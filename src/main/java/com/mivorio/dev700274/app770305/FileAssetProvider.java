/*
 * Serves the app's bundled assets to other apps through content URIs, taking the URI path without
 * its leading slash as the asset name. openAssetFile and openTypedAssetFile hand back a descriptor
 * for that asset, and query describes it in a one-row cursor, sized when the asset can be opened.
 * Both rely on the AssetManager captured in onCreate. Every URI is typed as JPEG, and the write
 * operations change nothing.
 */
package com.mivorio.dev700274.app770305;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Formats the string resource from the application instance with the URI filled in; every
     * FileNotFoundException this provider throws carries this text.
     */
    private static String getOpenFailedMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Assigned once in onCreate from the provider's context; the open and query methods read
     * assets only through it, so they depend on onCreate having run first.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // For a URI whose path is "/Gallery137951/p1.jpg", substring(1) yields
        // "Gallery137951/p1.jpg", the asset name that Gallery137951 appended when it built the
        // share URI; a null or empty path yields no name.
        String name = path == null || path.isEmpty() ? null : path.substring(1);
        if (name == null) {
            throw new FileNotFoundException(getOpenFailedMessage(uri));
        } else {
            try {
                // openFd throws an IOException for an asset that is missing or stored compressed
                // in the package, and either case is reported to the caller as
                // FileNotFoundException.
                return assets.openFd(name);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailedMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // Uses the same name mapping and error handling as openAssetFile; the requested MIME type
        // and the options bundle are not consulted.
        String path = uri.getPath();
        String name = path == null || path.isEmpty() ? null : path.substring(1);
        if (name == null) {
            throw new FileNotFoundException(getOpenFailedMessage(uri));
        } else {
            try {
                return assets.openFd(name);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailedMessage(uri));
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the asset's extension.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String name = path == null || path.isEmpty() ? null : path.substring(1);
        // A length of 0 marks the size as unknown, whether there is no name or openFd failed; the
        // descriptor is closed once its length has been read.
        long length = 0;
        if (name != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(name);
                if (fd != null) {
                    length = fd.getLength();
                    fd.close();
                }
            } catch (IOException e) {
                // The length stays 0 when the asset can't be opened.
            }
        }
        String[] projectionRes;

        // With an unknown size the _size column is left out rather than reported as 0, so a
        // 52000-byte asset gives the row [p1.jpg, 52000, image/jpeg, p1.jpg] and an unopenable one
        // gives [p1.jpg, image/jpeg, p1.jpg].
        if (length == 0) {
            projectionRes = new String[] {"_display_name", "mime_type", "_data" };
        } else {
            projectionRes = new String[] { "_display_name", "_size", "mime_type", "_data" };
        }
        MatrixCursor cursor = new MatrixCursor(projectionRes);

        if (length == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
