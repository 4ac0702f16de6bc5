/*
 * Names the authorisation-changed event and builds its JSON payload.
 */
package com.elsarix.extension.nativewebview.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{
    /**
     * Authorisation status changed
     *
     * @eventType authorisation:changed
     */
    public static final String CHANGED = "authorisation:changed";


    /**
     * Returns {"status": status} as a JSON string, or an empty string if building it throws.
     */
    public static String formatForEvent (String status)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put( "status", status );
            return json.toString();
        }
        catch (Exception e) {}
        return "";
    }


}
