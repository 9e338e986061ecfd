/*
 * Serves app assets through a content provider, taking the asset path from the URI path minus its
 * leading slash. Both open methods return AssetManager.openFd results and turn an IOException into
 * FileNotFoundException with a localized message. Query answers with a one-row cursor of name,
 * size when known, MIME type and data. Every URI reports image/jpeg, and insert, update and delete
 * change nothing.
 */
package com.mivorio.dev745235.app826061;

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

public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate, which the platform calls before the other provider methods that read it.
     */
    private AssetManager assetManager;

    /**
     * Fills the URI into a string resource fetched through the application instance.
     */
    private static String getErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        // Same type for every URI, whatever the asset's extension.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    public boolean onCreate()
    {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try
        {
            // openFd throws IOException for compressed assets, which reaches callers as
            // FileNotFoundException.
            return this.assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts)
            throws FileNotFoundException
    {
        // Ignores mode and the type hints in opts, opening the same asset as openAssetFile.
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try
        {
            return this.assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    /**
     * Ignores projection, selection and sort order, and returns one row even when the asset cannot
     * be opened.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String path = uri.getPath().substring(1);
        long size = 0L;
        if (path != null)
        {
            try
            {
                AssetFileDescriptor descriptor = this.assetManager.openFd(path);
                if (descriptor != null)
                {
                    size = descriptor.getLength();
                    try
                    {
                        // Only the length was needed, so the descriptor is closed at once; a
                        // failed close leaves the size as read.
                        descriptor.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            catch (IOException e)
            {
                size = 0L;
            }
        }
        // The size column is only reported when the length is known
        if (size == 0L)
        {
            // A zero size, from a missing or empty asset, gives three columns, so readers must
            // find _size by name, not by index.
            String[] columns = new String[3];
            columns[0] = "_display_name";
            columns[1] = "mime_type";
            columns[2] = "_data";
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[3];
            row[0] = uri.getLastPathSegment();
            row[1] = "image/jpeg";
            // _data holds the last path segment, not a file system path.
            row[2] = uri.getLastPathSegment();
            cursor.addRow(row);
            return cursor;
        }
        String[] columns = new String[4];
        columns[0] = "_display_name";
        columns[1] = "_size";
        columns[2] = "mime_type";
        columns[3] = "_data";
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[4];
        // E.g. asset images/a.jpg of 2048 bytes yields the row a.jpg, 2048, image/jpeg, a.jpg.
        row[0] = uri.getLastPathSegment();
        row[1] = size;
        row[2] = "image/jpeg";
        row[3] = uri.getLastPathSegment();
        cursor.addRow(row);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
