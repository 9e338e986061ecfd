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

/**
 * Read-only provider serving app assets by URI path. Insert, update and delete change nothing, and
 * every file is reported as image/jpeg.
 */
public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager;

    private static String getErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[] { uri });
    }

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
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
        // Dropping the leading slash makes the path relative to the assets root. For example,
        // "/images/a.jpg" becomes "images/a.jpg".
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try
        {
            // openFd only works for assets stored uncompressed. Compressed ones throw IOException.
            AssetFileDescriptor localAssetFileDescriptor = this.assetManager.openFd(path);
            return localAssetFileDescriptor;
        }
        catch (IOException localIOException)
        {
            // Converted because FileNotFoundException is the only checked exception this method
            // may throw.
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    /**
     * Same lookup as openAssetFile; mode and opts are ignored.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts)
            throws FileNotFoundException
    {
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getErrorMessage(uri));
        try
        {
            AssetFileDescriptor localAssetFileDescriptor = this.assetManager.openFd(path);
            return localAssetFileDescriptor;
        }
        catch (IOException localIOException)
        {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    /**
     * Returns a single row describing the asset, ignoring projection, selection and sort order. A
     * missing asset still yields a row.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String str = uri.getPath().substring(1);
        long l = 0L;
        if (str != null)
        {
            try
            {
                // Opened only to read the length; a failure to close is ignored.
                AssetFileDescriptor localAssetFileDescriptor = this.assetManager.openFd(str);
                if (localAssetFileDescriptor != null)
                {
                    l = localAssetFileDescriptor.getLength();
                    try
                    {
                        localAssetFileDescriptor.close();
                    }
                    catch (IOException localIOException)
                    {
                    }
                }
            }
            catch (IOException localIOException2)
            {
                // An unreadable asset is treated like one of unknown size.
                l = 0L;
            }
        }
        // The size column is only reported when the length is known
        if (l == 0L)
        {
            String[] arrayOfString1 = new String[3];
            arrayOfString1[0] = "_display_name";
            arrayOfString1[1] = "mime_type";
            arrayOfString1[2] = "_data";
            MatrixCursor localMatrixCursor2 = new MatrixCursor(arrayOfString1);
            Object[] arrayOfObject2 = new Object[3];
            arrayOfObject2[0] = uri.getLastPathSegment();
            arrayOfObject2[1] = "image/jpeg";
            // _data holds the last path segment, the same value as the display name.
            arrayOfObject2[2] = uri.getLastPathSegment();
            localMatrixCursor2.addRow(arrayOfObject2);
            return localMatrixCursor2;
        }
        String[] arrayOfString = new String[4];
        arrayOfString[0] = "_display_name";
        arrayOfString[1] = "_size";
        arrayOfString[2] = "mime_type";
        arrayOfString[3] = "_data";
        MatrixCursor localMatrixCursor1 = new MatrixCursor(arrayOfString);
        Object[] arrayOfObject1 = new Object[4];
        arrayOfObject1[0] = uri.getLastPathSegment();
        arrayOfObject1[1] = Long.valueOf(l);
        arrayOfObject1[2] = "image/jpeg";
        arrayOfObject1[3] = uri.getLastPathSegment();
        localMatrixCursor1.addRow(arrayOfObject1);
        return localMatrixCursor1;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
