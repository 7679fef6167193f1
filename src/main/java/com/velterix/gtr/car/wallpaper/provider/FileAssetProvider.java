/*
 * Lets other apps open the app's bundled assets by URI. openAssetFile maps the URI path to an
 * asset and returns that asset's file descriptor. getType and query give null, and every write
 * method throws UnsupportedOperationException.
 */
package com.velterix.gtr.car.wallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only access to the app's assets: the path of content://&lt;authority&gt;/&lt;asset path&gt;
 * names the asset.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up. Returning true marks the provider as loaded.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (final FileNotFoundException e) {
            // Listed before IOException, as Java requires for a subclass, and rethrown unchanged
            // so its message survives.
            throw e;
        } catch (final IOException e) {
            // Other read errors become FileNotFoundException, the only checked exception
            // openAssetFile may throw.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
