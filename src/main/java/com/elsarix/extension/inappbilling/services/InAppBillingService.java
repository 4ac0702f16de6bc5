package com.elsarix.extension.inappbilling.services;

import android.content.Intent;
import android.os.Build;

import com.elsarix.core.utils.IExtensionContext;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * The Play services the extension's functions reach; here the in-app updates.
 */
public class InAppBillingService
{
    public InAppBillingService( IExtensionContext context )
    {
        _inAppUpdates = new InAppUpdates( context, AppUpdateManagerFactory.create( context.getActivity() ) );
    }


    public InAppUpdates inAppUpdates()
    {
        return _inAppUpdates;
    }


    /**
     * Play's in-app updates need API level 21 (Lollipop) or later.
     */
    public boolean isInAppUpdatesSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        _inAppUpdates.onActivityResult( requestCode, resultCode );
    }


    public void dispose()
    {
        _inAppUpdates.dispose();
    }


    InAppUpdates _inAppUpdates;

}
