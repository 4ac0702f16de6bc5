package com.elsarix.extension.inappbilling.utils;

import android.util.Log;

import com.elsarix.extension.inappbilling.InAppBilling;

public class Errors
{
    /**
     * Logs a failure of a native call, whose result then stays null for ActionScript.
     */
    public static void handleException( Exception e )
    {
        Log.e( InAppBilling.ID, "call failed", e );
    }
}
