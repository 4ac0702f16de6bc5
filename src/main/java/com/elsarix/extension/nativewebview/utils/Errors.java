package com.elsarix.extension.nativewebview.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;

/**
 * Logs exceptions caught in the extension under its ID; the caller goes on with its default result.
 */
public class Errors
{
    public static void handleException( Exception e )
    {
        handleException( null, e );
    }

    public static void handleException( FREContext context, Exception e )
    {
        Log.e( NativeWebViewExtension.ID, "exception", e );
    }
}
