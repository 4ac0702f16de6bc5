/*
 * Wraps Play's AppUpdateManager and reports to ActionScript only through events dispatched on the
 * extension context. A successful check caches the AppUpdateInfo, and startAppUpdate depends on
 * that cache, so a check must succeed before a start can work. The flow's outcome arrives through
 * onActivityResult, which the controller forwards, while install progress arrives through
 * onStateUpdate because this object is registered as the manager's listener. The listener stays
 * registered until dispose is called.
 */
package com.elsarix.extension.inappbilling.services;

import android.app.Activity;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappbilling.utils.Errors;
import com.elsarix.extension.inappbilling.utils.Logger;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import org.json.JSONObject;

/**
 * Play's in-app updates: a check reports the update on offer, a start opens Play's update flow for
 * the last update checked. A flexible update is installed once it has downloaded.
 */
public class InAppUpdates
        implements InstallStateUpdatedListener
{
    public static final String TAG = InAppUpdates.class.getSimpleName();

    /**
     * Request code given to the update flow; onActivityResult ignores any result that doesn't
     * carry it.
     */
    public static final int RC_APP_UPDATE = 98560021;


    public InAppUpdates( IExtensionContext context, AppUpdateManager appUpdateManager )
    {
        _extContext = context;
        _appUpdateManager = appUpdateManager;
        // Registering here means install state events start as soon as the object exists.
        _appUpdateManager.registerListener( this );
    }


    public void dispose()
    {
        _appUpdateManager.unregisterListener( this );
    }


    /**
     * Asks Play for the update on offer; the answer comes as "appupdate:check:success" or
     * "appupdate:check:failed".
     */
    public boolean checkAppUpdate()
    {
        Logger.d( TAG, "checkAppUpdate()" );
        _appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener( new OnSuccessListener<AppUpdateInfo>()
                {
                    @Override
                    public void onSuccess( AppUpdateInfo info )
                    {
                        // The cached info is what startAppUpdate uses, and a later successful
                        // check replaces it.
                        _appUpdateInfo = info;
                        _extContext.dispatchEvent( "appupdate:check:success", formatInfoForEvent( info ) );
                    }
                } )
                .addOnFailureListener( new OnFailureListener()
                {
                    @Override
                    public void onFailure( Exception e )
                    {
                        // String.valueOf turns a null message into the text "null" rather than
                        // failing.
                        _extContext.dispatchEvent( "appupdate:check:failed", String.valueOf( e.getMessage() ) );
                    }
                } );
        // Always true, because the real answer comes later by event.
        return true;
    }


    /**
     * Opens Play's flow for the last update checked; false when none was checked or its type is not
     * allowed. Its outcome comes back through onActivityResult.
     */
    public boolean startAppUpdate( boolean isImmediate )
    {
        Logger.d( TAG, "startAppUpdate( %s )", isImmediate ? "true" : "false" );
        Activity activity = _extContext.getActivity();
        int type = isImmediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        // With no successful check yet, or an update type that Play does not allow, the method
        // returns false before any flow opens.
        if (_appUpdateInfo == null || !_appUpdateInfo.isUpdateTypeAllowed( type )) return false;
        try
        {
            // Play's boolean tells whether the flow actually started. An exception is logged and
            // the method then returns false.
            return _appUpdateManager.startUpdateFlowForResult( _appUpdateInfo, activity, AppUpdateOptions.defaultOptions( type ), RC_APP_UPDATE );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    public void onActivityResult( int requestCode, int resultCode )
    {
        if (requestCode == RC_APP_UPDATE)
        {
            // Only RESULT_OK counts as success, and any other code, such as a cancel, is reported
            // as failed, with the raw code as the payload.
            _extContext.dispatchEvent( resultCode == Activity.RESULT_OK ? "appupdate:start:success" : "appupdate:start:failed",
                    String.valueOf( resultCode ) );
        }
    }


    @Override
    public void onStateUpdate( InstallState state )
    {
        // Every install status is dispatched, including the one that triggers completion.
        _extContext.dispatchEvent( "appupdate:install:state", String.valueOf( state.installStatus() ) );
        if (state.installStatus() == InstallStatus.DOWNLOADED)
        {
            // The download completes the update at once, without waiting for any call from
            // ActionScript.
            _appUpdateManager.completeUpdate();
        }
    }


    /**
     * Collects the check result's availability, version code, install status, priority and both
     * allowed-type flags into one JSON string, or returns "{}" after logging a failure.
     */
    private static String formatInfoForEvent( AppUpdateInfo info )
    {
        try
        {
            JSONObject object = new JSONObject();
            object.put( "updateAvailability", info.updateAvailability() );
            object.put( "availableVersionCode", info.availableVersionCode() );
            object.put( "installStatus", info.installStatus() );
            object.put( "updatePriority", info.updatePriority() );
            object.put( "immediateAllowed", info.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE ) );
            object.put( "flexibleAllowed", info.isUpdateTypeAllowed( AppUpdateType.FLEXIBLE ) );
            return object.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    private final IExtensionContext _extContext;
    private final AppUpdateManager  _appUpdateManager;
    /**
     * Stays null until the first successful check.
     */
    private       AppUpdateInfo     _appUpdateInfo;

}
