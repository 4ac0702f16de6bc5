package com.elsarix.extension.kotlin;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.kotlin.controller.KotlinController;
import com.elsarix.extension.kotlin.functions.ImplementationFunction;
import com.elsarix.extension.kotlin.functions.IsSupportedFunction;
import com.elsarix.extension.kotlin.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class KotlinContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public     static final String TAG             = "KotlinContext";

    private                 AndroidActivityWrapper _aaw;


    public KotlinContext()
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
    public Map<String, FREFunction> getFunctions()
    {
        // The keys are the names the ActionScript side calls; renaming one breaks that call.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported", new IsSupportedFunction() );
        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );

        return functions;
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
    public KotlinController controller()
    {
        if ( _controller == null )
        {
            _controller = new KotlinController( this );
        }
        return _controller;
    }


    private KotlinController _controller = null;

}
