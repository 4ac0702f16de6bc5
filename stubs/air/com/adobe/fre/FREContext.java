// Stands in for the Adobe AIR runtime: an extension context, with the activity it runs in and the events it sent.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
    private Activity _activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    private final List<String[]> _events = new ArrayList<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return _activity;
    }

    /** The host hands the context its activity (by default the one the activity wrapper holds at creation). */
    public void setActivity( Activity activity )
    {
        _activity = activity;
    }

    public void dispatchStatusEventAsync( String code, String level )
    {
        synchronized (_events)
        {
            _events.add( new String[] { code, level } );
        }
    }

    /** Each event sent so far, as { code, level }, oldest first. */
    public List<String[]> getDispatchedEvents()
    {
        synchronized (_events)
        {
            return new ArrayList<String[]>( _events );
        }
    }
}
