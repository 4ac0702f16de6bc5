package com.elsarix.extension.inappbilling.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.inappbilling.InAppBilling;

/**
 * All output goes under the fixed group "com.elsarix.InAppBilling" with format-style arguments.
 */
public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.i( InAppBilling.ID, tag, format, args );
    }

    public static void i( String tag, String format, Object... args )
    {
        LogUtil.d( InAppBilling.ID, tag, format, args );
    }

}
