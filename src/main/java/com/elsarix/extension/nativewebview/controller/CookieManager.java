/*
 * Clears every cookie in the shared Android WebView cookie store. It picks the older synchronous
 * call or the asynchronous one depending on the OS level, and the extension context is used only
 * on the older path.
 */
package com.elsarix.extension.nativewebview.controller;

import android.os.Build;
import android.webkit.CookieSyncManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.utils.Logger;

public class CookieManager
{
	private static final String TAG = CookieManager.class.getSimpleName();

	private IExtensionContext _extContext;

	
	
	public CookieManager( IExtensionContext extContext )
	{
		_extContext = extContext;
	}
	
	
	public void dispose()
	{
		_extContext = null;
	}

	
	/**
	 * Removes all the cookies that are attached to this CookieManager
	 */
	public void removeAllCookies()
	{
		Logger.d( TAG, "removeAllCookies()" );
		
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		// Before API 21, CookieSyncManager has to be created first. From API 21 on,
		// removeAllCookies runs asynchronously, and the null callback means no completion notice
		// is delivered.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
		{
			CookieSyncManager.createInstance( _extContext.getActivity() );
			cookieManager.removeAllCookie();
		}
		else
		{
			cookieManager.removeAllCookies( null );
		}
	}
	
	
}
