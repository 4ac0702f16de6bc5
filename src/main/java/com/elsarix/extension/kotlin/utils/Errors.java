package com.elsarix.extension.kotlin.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.extension.kotlin.KotlinExtension;

public class Errors
{
    /**
     * Logs a failure of a native call, whose result then stays null for ActionScript.
     */
    public static void handleException( FREContext context, Exception e )
    {
        Log.e( KotlinExtension.ID, "call failed", e );
    }
}
