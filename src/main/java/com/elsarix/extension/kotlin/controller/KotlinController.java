/*
 * Activity lifecycle listener for the Kotlin extension that keeps the extension context passed to
 * its constructor. Its dispose releases nothing.
 */
package com.elsarix.extension.kotlin.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

/**
 * Lifecycle callbacks come from ActivityStateListener, and this class overrides none of them.
 */
public class KotlinController
        extends ActivityStateListener
{
    public static final String TAG = "KotlinController";


    private IExtensionContext _extContext;


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Constructor
     * <p>
     * ----------------------------------------------------------------------
     */
    public KotlinController( IExtensionContext context )
    {
        _extContext = context;
    }


    public void dispose()
    {
    }

}
