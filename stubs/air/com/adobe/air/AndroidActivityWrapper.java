// Stands in for the Adobe AIR runtime: holds the AIR activity and passes its results and state changes to listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
    public enum ActivityState { STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

    private Activity _activity;
    private final List<ActivityResultCallback> _resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
    private final List<StateChangeCallback> _stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        return _instance;
    }

    public Activity getActivity()
    {
        return _activity;
    }

    /** The host names the activity the extensions run in. */
    public void setActivity( Activity activity )
    {
        _activity = activity;
    }

    public void addActivityResultListener( ActivityResultCallback listener )
    {
        if (!_resultListeners.contains( listener )) _resultListeners.add( listener );
    }

    public void removeActivityResultListener( ActivityResultCallback listener )
    {
        _resultListeners.remove( listener );
    }

    public void addActivityStateChangeListner( StateChangeCallback listener )
    {
        if (!_stateListeners.contains( listener )) _stateListeners.add( listener );
    }

    public void removeActivityStateChangeListner( StateChangeCallback listener )
    {
        _stateListeners.remove( listener );
    }

    /** The host forwards its activity's onActivityResult here. */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for (ActivityResultCallback listener : _resultListeners) listener.onActivityResult( requestCode, resultCode, data );
    }

    /** The host forwards its activity's lifecycle steps here. */
    public void onActivityStateChanged( ActivityState state )
    {
        for (StateChangeCallback listener : _stateListeners) listener.onActivityStateChanged( state );
    }

    /** The host forwards its activity's onConfigurationChanged here. */
    public void onConfigurationChanged( Configuration configuration )
    {
        for (StateChangeCallback listener : _stateListeners) listener.onConfigurationChanged( configuration );
    }
}
