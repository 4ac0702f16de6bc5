package com.elsarix.extension.nativewebview.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a content URI, where its provider names one.
 */
public class ContentProviderUtils
{
    /** The file's path, or null when the provider gives none (the content must then be copied). */
    public static String getPath( Activity activity, Uri uri )
    {
        if ("file".equalsIgnoreCase( uri.getScheme() ))
        {
            return uri.getPath();
        }
        String[] projection = { MediaStore.MediaColumns.DATA };
        try (Cursor cursor = activity.getContentResolver().query( uri, projection, null, null, null ))
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int column = cursor.getColumnIndex( MediaStore.MediaColumns.DATA );
                return column == -1 ? null : cursor.getString( column );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return null;
    }
}
