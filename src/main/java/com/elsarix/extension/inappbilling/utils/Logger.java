package com.elsarix.extension.inappbilling.utils;

import com.elsarix.core.utils.LogUtil;

/**
 * All output goes under the fixed group "com.elsarix.InAppBilling" with format-style arguments.
 */
public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.i( "com.elsarix.InAppBilling", tag, format, args );
    }

    public static void i( String tag, String format, Object... args )
    {
        LogUtil.d( "com.elsarix.InAppBilling", tag, format, args );
    }

}
