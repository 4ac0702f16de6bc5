package com.elsarix.extension.nativewebview.controller;

import android.graphics.Rect;
import android.os.Build;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.controller.browser.BrowserView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.ArrayList;

/**
 * Owns every NativeWebView, plus the lazily created browser view and cookie manager, and forwards
 * activity lifecycle events to them.
 */
public class NativeWebViewController extends ActivityStateListener
{
	private static final String TAG = NativeWebViewController.class.getSimpleName();
	
	
	private IExtensionContext			_extContext;
	private NativeWebViewOptions		_options;
	
	private ArrayList<NativeWebView>	_views;
	
	//
	//  -- cookie manager
	private CookieManager				_cookieManager 		= null;
	
	
	
	//
	//  -- browser
	private BrowserView					_browserView 		= null;

	
	
	public NativeWebViewController( IExtensionContext extContext )
	{
		_extContext = extContext;
		_views = new ArrayList<NativeWebView>();
	}
	
	
	// --------------------------------------------------------------------------------------------
	//
	//	METHODS
	//
	// --------------------------------------------------------------------------------------------
	
	
	public void activate()
	{
		for (NativeWebView nativeWebView : _views)
		{
			nativeWebView.onActivate();
        }
	}
	

	/**
	 * Created on first use and kept until dispose. Calling it after dispose builds one with a null
	 * context.
	 */
	public BrowserView browserView()
	{
		if (_browserView == null)
		{
			_browserView = new BrowserView( _extContext );
		}
		return _browserView;
	}
	
	
	public CookieManager cookieManager()
	{
		if (_cookieManager == null)
		{
			_cookieManager = new CookieManager( _extContext );
		}
		return _cookieManager;
	}	
	
	
	/**
	 * Creates a native web view in the specified view port.
	 * 
	 * @param viewPort	The rect that will be used to display the webview
	 * @param options 
	 * 
	 * @return			The identifier that will be used on future calls
	 */
	public int createWebView( Rect viewPort, WebViewOptions options )
	{
		Logger.d( TAG, "createWebView( (%d,%d,%d,%d), %b, %b )"
				, viewPort.left, viewPort.top, viewPort.right, viewPort.bottom
				, options.allowInlineMediaPlayback, options.mediaPlaybackRequiresUserAction );
		
		// Uses the lowest free identifier starting at 1, so identifiers are reused. For example,
		// with views 1, 2 and 3 and view 2 disposed, the next view gets 2.
		int identifier = 1;
		while (getWebView(identifier) != null)
		{
			identifier++;
		}
		NativeWebView webView = new NativeWebView( _extContext, viewPort, identifier, options );

		// Only views created after initialisePlatform get the user agent. userAgent must be
		// non-null here, and an empty string keeps the web view's own agent.
		if (_options != null)
		{
			if (_options.userAgent.length() > 0)
			{
				webView.setUserAgent( _options.userAgent );
			}
		}

		_views.add( webView );
		return webView.identifier;
	}
	

	
	/**
	 *  Disposes of all the native webviews, the cookie manager and the browser view
	 */
	public void dispose()
	{
		for (NativeWebView nativeWebView : _views)
		{
			nativeWebView.dispose();
		}
		// Each view is disposed before the list is cleared, so none is left undisposed.
		_views.clear();
		
		if (_cookieManager != null)
		{
			_cookieManager.dispose();
			_cookieManager = null;
		}
		
		if (_browserView != null)
		{
			_browserView.dispose();
			_browserView = null;
		}
		
		// The controller cannot create new objects with a valid context after this.
		_extContext = null;
	}

	
	
	/**
	 *  Disposes of the native webview associated with the specified identifier
	 * 
	 * @param identifier
	 */
	public void disposeWebView( int identifier )
	{
		Logger.d( TAG, "disposeWebView( %d )", identifier );
		NativeWebView webView = getWebView(identifier);
		// An unknown identifier is ignored.
		if (webView != null)
		{
			webView.dispose();
			_views.remove( webView );
		}
		Logger.d( TAG, "disposeWebView(): %d", _views.size() );
	}
	
	
	
	/**
	 * Called to retrieve the native webview for this controller
	 * 
	 * @param	identifier
	 * @return	The webview with the identifier, or null if there is none
	 */
	public NativeWebView getWebView( int identifier )
	{
		// Logs on every call, including each probe in createWebView's identifier search.
		Logger.d( TAG, "getWebView( %d )", identifier );
		for (NativeWebView nativeWebView : _views)
		{
			if (nativeWebView.identifier == identifier)
			{
				return nativeWebView;
			}
		}
		return null;
	}


	/**
	 * Initialises the native web view platform using some options.
	 * 
	 * @param options
	 */
	public void initialisePlatform( NativeWebViewOptions options )
	{
		Logger.d( TAG, "initialisePlatform()" );

		// Replaces any previous options. Web views that already exist are not updated.
		_options = options;
		_extContext.dispatchEvent( "initialised", NativeWebViewEvent.formatWebViewForSuccessEvent( null, true ) );
	}
	

	/**
	 * Checks OS is Ice Cream Sandwich or later
	 * 
	 * @return
	 */
	public boolean isSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	
	// --------------------------------------------------------------------------------------------
	//
	//	HANDLERS
	//
	// --------------------------------------------------------------------------------------------
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (_browserView != null)
			_browserView.onDestroy();

		for (NativeWebView nativeWebView : _views)
		{
			nativeWebView.onDestroy();
		}
	}

	
	@Override
	public void onStart()
	{
		super.onStart();
		
		if (_browserView != null)
			_browserView.onStart();
		
		for (NativeWebView nativeWebView : _views)
		{
			nativeWebView.onStart();
		}
	}


	/**
	 * Only the browser view is told about stop. The web views receive start and destroy but not
	 * stop.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		
		if (_browserView != null)
		{
			_browserView.onStop();
		}
	}
	
	
}
