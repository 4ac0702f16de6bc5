/*
 * Owns the in-app billing service for one context and ties it to the activity lifecycle. Activity
 * results are forwarded to the service, and dispose releases the update listener that the service
 * registered.
 */
package com.elsarix.extension.inappbilling.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappbilling.services.InAppBillingService;

public class InAppBillingController
        extends ActivityStateListener
{
    public final static String TAG = InAppBillingController.class.getSimpleName();


    public InAppBillingController( IExtensionContext context )
    {
        super();
        _service = new InAppBillingService( context );
    }


    public InAppBillingService service()
    {
        return _service;
    }


    public void dispose()
    {
        _service.dispose();
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Without this forwarding, InAppUpdates never sees the update flow's result and sends no
        // start success or failure event.
        _service.onActivityResult( requestCode, resultCode, data );
    }


    private final InAppBillingService _service;

}
