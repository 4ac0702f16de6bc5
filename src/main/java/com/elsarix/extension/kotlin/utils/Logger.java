/*
 * Thin logging wrappers that forward debug and info messages with format-style arguments to
 * LogUtil under the KotlinExtension.ID group.
 */
package com.elsarix.extension.kotlin.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.kotlin.KotlinExtension;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d( KotlinExtension.ID, tag, format, args );
    }


    public static void i( String tag, String format, Object... args )
    {
        LogUtil.i( KotlinExtension.ID, tag, format, args );
    }

}
