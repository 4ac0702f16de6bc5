/*
 * Holds the event name for extension-level errors; unlike the other event names, this field is not
 * final.
 */
package com.elsarix.extension.nativewebview.events;

public class ExtensionEvent 
{
    public static String    ERROR							= "extension:error";
}
