/*
 * Forwards tagged, format-style log messages to the core LogUtil, always under the extension's ID.
 */
package com.elsarix.extension.nativewebview.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;

public class Logger
{
    public static void d( String tag, String msg, Object... args)
    {
        LogUtil.i( NativeWebViewExtension.ID, tag, msg, args );
    }

    public static void i( String tag, String msg, Object... args)
    {
        LogUtil.d( NativeWebViewExtension.ID, tag, msg, args );
    }

}
