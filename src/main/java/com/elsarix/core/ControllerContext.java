package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.elsarix.core.utils.IExtensionContext;

/**
 * An extension context with one controller, made on first use: it forwards the AIR activity's results, lifecycle
 * steps and configuration changes to the controller, and disposes of it with the context. Subclasses give the
 * functions and make the controller.
 */
public abstract class ControllerContext<C extends ActivityStateListener>
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    private                 AndroidActivityWrapper _aaw;


    public ControllerContext()
    {
        super();
        // Registers for activity results and state changes; dispose() must remove both listeners,
        // or the wrapper keeps calling this context.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }


    @Override
    public void dispose()
    {
        // The reference is cleared after removal, so a second dispose() skips this block.
        if ( _aaw != null )
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if ( _controller != null )
        {
            // Clearing the field means a later controller() call builds a fresh controller.
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public void dispatchEvent( String code, String level )
    {
        try
        {
            // Any failure here is swallowed, so the event is dropped without notice.
            dispatchStatusEventAsync( code, level );
        }
        catch ( Exception e )
        {
        }
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // The controller is created lazily, so results that arrive before the first controller()
        // call are dropped.
        if ( _controller != null )
        {
            _controller.onActivityResult( requestCode, resultCode, data );
        }
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        if ( _controller != null )
        {
            // States with no case here fall to default and are ignored.
            switch ( state )
            {
                case STARTED:
                    _controller.onStart();
                    break;

                case STOPPED:
                    _controller.onStop();
                    break;

                case PAUSED:
                    _controller.onPause();
                    break;

                case RESTARTED:
                    _controller.onRestart();
                    break;

                case DESTROYED:
                    _controller.onDestroy();
                    break;

                case RESUMED:
                    _controller.onResume();
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        if ( _controller != null )
        {
            _controller.onConfigurationChanged( configuration );
        }
    }


    /**
     * Created on first use and reused afterwards. This is not synchronized, so two threads racing
     * here could each build a controller.
     */
    public C controller()
    {
        if ( _controller == null )
        {
            _controller = createController();
        }
        return _controller;
    }


    protected abstract C createController();


    private C _controller = null;

}
