/*
 * Controller for the Guava extension; it keeps the context it was built with, and its dispose does
 * nothing.
 */
package com.elsarix.extension.guava.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class GuavaController
        extends ActivityStateListener
{
	public final static String TAG = GuavaController.class.getSimpleName();


	public GuavaController(IExtensionContext context)
	{
		super();
		_extContext = context;
	}


	public void dispose()
	{

	}


	private IExtensionContext _extContext;

}
