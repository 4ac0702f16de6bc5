/*
 * Hosts a CustomWebView inside the activity's content view at a caller-supplied rectangle and
 * translates its page, focus, error and JavaScript-bridge callbacks into named events sent through
 * the extension context. Loads enter through loadURL, loadString or loadDataWithBaseURL, which
 * share the _url, _statusCode, _htmlSource and _additionalHeaders state that the WebViewClient
 * callbacks later read and update. Links clicked inside a page are intercepted by
 * shouldOverrideUrlLoading, which cancels them and raises locationChanging; the host resumes them
 * by calling shouldLoadLocation(true). File pickers run as a round trip: openFileInput stores the
 * WebView's callbacks and starts BrowseActivity, and onBrowseActivityResult resolves them.
 * Lifecycle calls (onDestroy, onStart, dispose) tear down and rebuild the WebView while keeping
 * the last URL so it can be reloaded.
 */
package com.elsarix.extension.nativewebview.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.activities.BrowseActivity;
import com.elsarix.extension.nativewebview.controller.tasks.NativeWebViewFileLoadTask;
import com.elsarix.extension.nativewebview.controller.tasks.NativeWebViewLoadTask;
import com.elsarix.extension.nativewebview.controller.webview.CustomWebChromeClient;
import com.elsarix.extension.nativewebview.controller.webview.CustomWebView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.extension.nativewebview.utils.Assets;
import com.elsarix.extension.nativewebview.utils.ContentProviderUtils;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeWebView
		extends WebViewClient
		implements View.OnFocusChangeListener
{
	private static final String TAG = NativeWebView.class.getSimpleName();


	/**
	 * Prefix that marks a navigation as a bridge message rather than a page load; the match is
	 * case-sensitive and the prefix is stripped before the message is dispatched.
	 */
	public static final String AIRBRIDGE_SCHEME				= "airbridge:";


	/**
	 * Constructor 
	 * 
	 * @param extContext
	 * @param viewPort
	 * @param identifier
	 * @param options
	 */
	public NativeWebView( IExtensionContext extContext, Rect viewPort, int identifier, WebViewOptions options )
	{
		Logger.d( TAG, "NativeWebView( ..., (%d,%d,%d,%d), %d )", viewPort.left, viewPort.top, viewPort.right, viewPort.bottom, identifier );
		
		// The chrome client must exist before createWebView, which installs it on the new WebView;
		// the final positionAndResizeView attaches the view because _visible starts true.
		this._extContext = extContext;
		this.identifier = identifier;
		
		this._options = options;
		this._viewPort = viewPort;

		_webChromeClient = new CustomWebChromeClient( this._extContext, this );
		
		createWebView();
		initLoaders();

		positionAndResizeView();
	}
	
	
	/**
	 * Add the view back to the list of siblings 
	 */
	private void addView() 
	{
		if (_webView != null)
		{
			ViewGroup viewGroup = (ViewGroup) _extContext.getActivity().findViewById( android.R.id.content );
			// indexOfChild returns -1 when the view is not attached, so repeated calls never add
			// the same view twice.
			int index = viewGroup.indexOfChild( _webView );
			if ( index == -1 )
			{
				viewGroup.addView( _webView );
			}
		}		
	}
	
	
	/**
	 * Create a webview for us to load content into
	 */
	private void createWebView() 
	{
		Logger.d( TAG, "createWebView()" );
		
		if (_webView == null)
		{
			// The WebView is created only when none exists, so onStart can call this again after
			// onDestroy without duplicating views.
			_webView = new CustomWebView( this._extContext.getActivity(), _options );
			
			_webView.setWebViewClient( this );
			_webView.setOnFocusChangeListener( this );
			_webView.setWebChromeClient( _webChromeClient );
			
			// Exposes this object to page scripts as window.NativeWebView; only the methods
			// annotated @JavascriptInterface (airBridge, onJavascriptError, onJavascriptResponse)
			// are reachable from JavaScript.
			_webView.addJavascriptInterface(this, "NativeWebView");
			
			_webView.setPadding( 0, 0, 0, 0 );
			_webView.setInitialScale( 1 );
			
			// Applies the background colour now; onPageFinished reapplies it after each page load.
			updateOptions();
	
			_webView.setFocusable( true );
			_webView.setFocusableInTouchMode( true );
			
			_webView.getSettings().setDefaultTextEncodingName( "utf-8" );
			_webView.getSettings().setSupportZoom( this._options.allowZooming );
			_webView.getSettings().setBuiltInZoomControls( this._options.allowZooming );
			_webView.getSettings().setDisplayZoomControls( false );

			_webView.getSettings().setJavaScriptEnabled( true );
			_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
			_webView.getSettings().setDatabaseEnabled( true );
			_webView.getSettings().setDomStorageEnabled( true );
			_webView.getSettings().setAllowFileAccess( true );
			_webView.getSettings().setCacheMode( WebViewOptions.webSettingsCachePolicy( this._options.cachePolicy ) );

			_webView.getSettings().setUseWideViewPort( true );
			_webView.getSettings().setTextZoom( 100 );
			
			// With multiple-window support on, window-opening requests go to the chrome client
			// instead of loading in this view, which these two link-target modes depend on.
			if ( _options.linkTargetAction.equals( "block" ) ||
				_options.linkTargetAction.equals( "systemBrowser" ) )
			{
				_webView.getSettings().setSupportMultipleWindows( true );
			}
			
			if ( _options.geolocationEnabled )
			{
				_webView.getSettings().setGeolocationEnabled( true );
			}
			
			// The plugin setting is applied only below API 18.
			if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 )
			{
				_webView.getSettings().setPluginState( WebSettings.PluginState.ON );
			}
			// On API 16 and above, pages loaded from file URLs may not read other file or
			// cross-origin content, although setAllowFileAccess above still lets the view itself
			// open file URLs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				_webView.getSettings().setAllowFileAccessFromFileURLs(false);
				_webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			}
			
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
			{
				_webView.getSettings().setMediaPlaybackRequiresUserGesture( this._options.mediaPlaybackRequiresUserAction );
			}
		}
	}
	
	
	private void destroyWebView()
	{
		Logger.d( TAG, "destroyWebView()" );
		
		if ( _webView != null )
		{
			// Order matters: detach from the layout and stop loading first, then unregister the
			// client, focus and chrome listeners so no events are dispatched during teardown, and
			// only then blank and destroy the view. stop(false) leaves the HTTP cache installed.
			removeView();			
			stop( false );
			
			_webView.setWebViewClient( null );
			_webView.setOnFocusChangeListener( null );
			_webView.setWebChromeClient( null );
			
			_webView.clearFocus();
			
			_webView.loadUrl( "about:blank" );
			_webView.destroy();
			_webView = null;
		}
	}
	
	private void disposeLoaders()
	{
		// Flushes pending cache writes to disk but leaves the cache installed; resetLoaders
		// reinstalls it afterwards.
		HttpResponseCache installed = HttpResponseCache.getInstalled();
		if ( installed != null ) installed.flush();
	}
	
	
	/**
	 * Take the additional headers from the load request as a Map
	 * 
	 * @return
	 */
	private Map<String,String> headers()
	{
		return headers( _additionalHeaders );
	}
	/**
	 * A null list yields a null map, so WebView.loadUrl receives no extra headers; if two headers
	 * share a name, the later one overwrites the earlier in the map.
	 */
	private Map<String,String> headers(ArrayList<Header> headers)
	{
		Map<String,String> headerMap = null;
		if( headers != null )
		{
			headerMap = new HashMap<String, String>();
			for( Header header : headers )
			{
				headerMap.put( header.name, header.value );
			}
		}
		
		return headerMap;
	}


	/**
	 * Initialise the loaders/caches etc to improve response time and efficiency
	 */
	private void initLoaders()
	{
		try
		{
			// Installs a process-wide 10 MiB HTTP response cache under the app cache's "http"
			// folder by reflection; any failure is only logged, and loading continues without a
			// cache.
			File httpCacheDir = new File( _extContext.getActivity().getCacheDir(), "http" );
			long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
			Class.forName("android.net.http.HttpResponseCache")
			.getMethod("install", File.class, long.class)
			.invoke(null, httpCacheDir, httpCacheSize);
		}
		catch (Exception httpResponseCacheNotAvailable)
		{
			Logger.d( TAG, "HTTP response cache installation failed:" + httpResponseCacheNotAvailable );
		}	

		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		// Below Lollipop, CookieSyncManager must be created and started before WebView cookies are
		// synchronised.
		if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP )
		{
			CookieSyncManager.createInstance(_extContext.getActivity());
			CookieSyncManager.getInstance().startSync();
		}
		
		cookieManager.setAcceptCookie( true );
		// Replaces the JVM-wide default CookieHandler with a WebkitCookieManagerProxy that uses
		// the ACCEPT_ALL policy; the instance is kept in coreCookieManager.
		CookieHandler.setDefault( (coreCookieManager = new WebkitCookieManagerProxy( null, CookiePolicy.ACCEPT_ALL ) ) );
	}


	/**
	 * Runs script for side effects only: on API 19+ the result callback is null, and older
	 * versions use a javascript: URL. The method always returns "".
	 */
	private String internalJavascript( String js )
	{
		Logger.d( TAG, "internalJavascript( %s )", js );
		
		if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		{
			_webView.evaluateJavascript( js, null );
		}
		else
		{
			_webView.loadUrl( "javascript:" + js );
		}
		
		return "";
	}
	

	//
	//	AirBridge
	
	private boolean isAirBridgeUrl( String url )
	{
		if ( url != null && url.startsWith( AIRBRIDGE_SCHEME ) )
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Reached both from page script and from shouldOverrideUrlLoading; for example the URL
	 * "airbridge:ping" arrives here as "ping" and is dispatched as a javascriptMessage event.
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void airBridge( final String url )
	{
		Logger.d( TAG, "JavascriptInterface::airBridge( %s )", url );	
		if ( _extContext != null )
		{
			_extContext.dispatchEvent( "javascriptMessage", 
					NativeWebViewEvent.formatWebViewForJavascriptMessage( this, url ) );
		}
	}
	
	
	//
	//	FILE UPLOAD

	
	public static boolean isFileUploadAvailable()
	{
		return isFileUploadAvailable( false );
	}
	
	/**
	 * On API 19 this returns true only when override is false and the release string starts with
	 * 4.4.3 or 4.4.4; a null release is treated as "", giving false. Every other API level returns
	 * true, so override only has an effect on API 19.
	 */
	public static boolean isFileUploadAvailable( boolean override )
	{
		// On API 19 the file input is only available on 4.4.3 and 4.4.4
		if ( android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT )
		{
			String androidOSVersion = android.os.Build.VERSION.RELEASE == null ?
					"" : android.os.Build.VERSION.RELEASE;
			if ( !override && ( androidOSVersion.startsWith( "4.4.3" ) || androidOSVersion.startsWith( "4.4.4" ) ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return true;
		}
	}
	

	/**
	 * Pending picker callbacks: the first receives a single Uri and the second an array of Uris;
	 * both are cleared once they have been invoked.
	 */
	protected ValueCallback<Uri> _fileUploadCallback;
	protected ValueCallback<Uri[]> _filePathsCallback;




	/**
	 * Open a file input dialog (callable from JS)
	 * 
	 * @param uploadFile
	 * @param filePathCallback
	 * @return
	 */
	@SuppressWarnings("unused")
	public boolean openFileInput( ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback )
	{
        Logger.d( TAG, "openFileInput" );	
		
		//
		//	Cancel any existing callbacks
		if ( _fileUploadCallback != null )
		{
			_fileUploadCallback.onReceiveValue( null );
			_fileUploadCallback = null;
		}
		if ( _filePathsCallback != null )
		{
			_filePathsCallback.onReceiveValue( null );
			_filePathsCallback = null;
		}
		
		//
		//	Test we can launch the activity
		boolean activityFound = false;
		// The intent carries this view's identifier so the result can be matched to this instance;
		// queryIntentActivities returns an empty list when BrowseActivity is not declared in the
		// manifest.
		Intent browseIntent = new Intent( _extContext.getActivity(), BrowseActivity.class );		
		browseIntent.putExtra( BrowseActivity.EXTRA_IDENTIFIER, identifier );
		try
		{
			PackageManager packageManager = _extContext.getActivity().getPackageManager();
			java.util.List<android.content.pm.ResolveInfo> list = packageManager.queryIntentActivities( browseIntent, 0 );
		    if ( list.size() > 0 )
		    {
				activityFound = true;
				// The callbacks are stored only once the activity is known to exist, so the
				// not-found paths below answer the arguments directly with null.
				_fileUploadCallback = uploadFile;
				_filePathsCallback = filePathCallback;
				_extContext.getActivity().startActivity( browseIntent );
		    }
		}
		catch ( Throwable e )
		{
			// When the failure happened before the activity was found, the caller's callbacks are
			// answered with null and an error event is sent before the exception is rethrown; a
			// failure in startActivity itself leaves the callbacks stored.
			if ( !activityFound )
			{
				// Activity not found in manifest
				Logger.d( TAG, "BrowseActivity not found in manifest. Check your application configuration." );
				if ( _extContext != null )
				{
					_extContext.dispatchEvent( "error", NativeWebViewEvent.formatWebViewForErrorEvent( this, 0, "BrowseActivity not found in manifest. Check your application configuration.") );
				}
				if ( uploadFile != null )
				{
					uploadFile.onReceiveValue(null);
				}
				if ( filePathCallback != null )
				{
					filePathCallback.onReceiveValue(null);
				}
			}
			
			throw e;
		}
		
		if ( !activityFound )
		{
			// Activity not found in manifest
			Logger.d( TAG, "BrowseActivity not found in manifest. Check your application configuration." );
			if ( _extContext != null )
			{
				_extContext.dispatchEvent( "error", NativeWebViewEvent.formatWebViewForErrorEvent( this, 0, "BrowseActivity not found in manifest. Check your application configuration.") );
			}
			if ( uploadFile != null )
			{
				uploadFile.onReceiveValue(null);
			}
			if ( filePathCallback != null )
			{
				filePathCallback.onReceiveValue(null);
			}
		}
		
		// Returns true on every path that does not throw, including when no activity was found.
		return true;
	}
	
	
	
	/**
	 * Handle the result of the "open file input" command
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void onBrowseActivityResult( int requestCode, int resultCode, Intent intent )
	{
		Logger.d( TAG, "onBrowseActivityResult( %d, %d, )", requestCode, resultCode );
		
		// Other request codes are ignored, and the stored callbacks stay pending.
		if( requestCode == BrowseActivity.REQUEST_CODE_FILE_PICKER )
		{
			Uri result = null;
			if ( resultCode == Activity.RESULT_OK && intent != null )
			{
				Logger.d( TAG, "intent.getData()=%s", intent.getData().toString());
				
				result = intent.getData();
				
				if ( "content".equalsIgnoreCase( result.getScheme() ) )
				{
					//
					//	Query the media content provider
					String path = null;
					try
					{
						// On API 19+ ContentProviderUtils resolves the path; older versions read
						// the MediaStore DATA column from the first row, closing the cursor in
						// every case.
						if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
						{
							path = ContentProviderUtils.getPath( _extContext.getActivity(), result );
						}
						else
						{
							String[] projection = { MediaStore.Images.Media.DATA };
							Cursor cursor = null;
							try
							{
								cursor = _extContext.getActivity().getContentResolver().query( result, projection, null, null, null );
								if ( cursor != null && cursor.moveToFirst() )
								{
									path = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA ) );
								}
							}
							finally
							{
								if ( cursor != null )
								{
									cursor.close();
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					//
					//	Try copy the content into our cache
					try
					{
						// If no path could be found, the content is copied into the application
						// cache, and that copy's path is used instead. A null path or any
						// exception makes the result null.
						if ( path == null )
						{
							path = Assets.copyToApplicationCache( _extContext.getActivity(), result );
						}
						Logger.d( TAG, "path=%s", path==null?"null":path );
						result = null;
						if ( path != null )
						{
							path = "file://" + path;
							result = Uri.parse( path );				
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						result = null;
					}
				}
				
			}
			
			// Only one callback is answered: the single-Uri callback takes precedence, and the
			// array callback gets a one-element array or null.
			if ( _fileUploadCallback != null )
			{
				_fileUploadCallback.onReceiveValue( result );
				_fileUploadCallback = null;
			}
			else
			if ( _filePathsCallback != null )
			{
				_filePathsCallback.onReceiveValue( result != null ? new Uri[] { result } : null );
				_filePathsCallback = null;
			}
		}
	}


	//
	//
	//	LOADING
	//
	//
	
	
	private void loadRequest( String location, ArrayList<Header> headers )
	{
		loadRequest( location, headers, "GET" );
	}

	/**
	 * Dispatches locationChange before loading anything, then routes by scheme: javascript runs
	 * the scheme-specific part as script, file hands the location to a NativeWebViewFileLoadTask,
	 * data loads directly, and any other scheme loads with the stored headers only when method is
	 * "GET".
	 */
	private void loadRequest( String location, ArrayList<Header> headers, String method )
	{
		Logger.d( TAG, "loadRequest( %s, [%d] )", location, headers == null?0:headers.size() );
		
		if ( headers != null )
		{
			for ( Header header : headers )
			{
				Logger.d( TAG, "loadRequest(): header: %s:%s", header.name, header.value );
			}
		}
		// The headers are remembered so that onStart and shouldLoadLocation can repeat a load with
		// the same headers.
		_additionalHeaders = headers;
		if ( _extContext != null )
		{
			_extContext.dispatchEvent( "locationChange", NativeWebViewEvent.formatWebViewForLocationChangeEvent( this, location ) );
		}

		Uri uri = Uri.parse(location);
		
		//
		//	Handle "javascript:..."
		if ( uri.getScheme().equals( "javascript" ) )
		{
			String javascript = uri.getSchemeSpecificPart();
			evaluateJavascript( javascript );
		}
		else
		//
		//	Special handling Of Local Files
		if ( uri.getScheme().equals( "file" ) )
		{
			_url = location;
			_loadTaskFile = new NativeWebViewFileLoadTask( this );
			_loadTaskFile.execute( location );
		}
		else
		//
		//	Data URLs
		if (uri.getScheme().equals("data"))
		{
			_url = location;
			_webView.loadUrl(location);
		}
		else
		{
			_url = location;
			if ( "GET".equals( method ) )
			{
				_webView.loadUrl( location, headers() );
			}
		}
	}

	
	private void positionAndResizeView()
	{
		Logger.d( TAG, "positionAndResizeView()" );
		
		if ( _webView != null )
		{
			// right and bottom are used as width and height, and left and top as the position. For
			// example, a Rect of (10,20,300,400) gives a 300x400 view placed at x=10, y=20.
			_webView.setLayoutParams( new FrameLayout.LayoutParams( _viewPort.right, _viewPort.bottom ));
			
            _webView.setX( _viewPort.left );
            _webView.setY( _viewPort.top );
            
            // Visibility is applied by attaching the view to, or detaching it from, the content
            // view.
            if ( _visible )
            {
            	addView();
            }
            else
            {
            	removeView();
            }
		}
		else
		{
	        Logger.d( TAG, "ERROR::webView is null?" );
		}		
	}

	
	private void removeView()
	{
		if ( _webView != null )
		{
			ViewGroup viewGroup = (ViewGroup) _extContext.getActivity().findViewById( android.R.id.content );
			int index = viewGroup.indexOfChild( _webView );
			if ( index != -1 )
			{
				viewGroup.removeView( _webView );
			}
		}
	}

	
	private void resetLoaders()
	{
		disposeLoaders();
		initLoaders();
	}
	
	
	private void updateOptions()
	{
		try
		{
			if ( _webView != null )
			{
				// Uses the configured colour only when backgroundEnabled is set; otherwise 0,
				// which is fully transparent. getOptions reads from the WebView, hence the null
				// check first, and any exception is swallowed.
				if ( getOptions() != null && getOptions().backgroundEnabled )
				{
					_webView.setBackgroundColor( getOptions().backgroundColour );
				}
				else
				{
					_webView.setBackgroundColor( 0 );
				}
			}
		}
		catch( Exception e )
		{}
	}
	

	//
	//
	//	GET/SET
	//
	//

	public boolean canGoBack()
	{
		Logger.d( TAG, "canGoBack()" );
		if ( _webView != null )
		{
			// Returns false when no WebView exists, which also keeps historyBack and
			// historyForward from touching a null view.
			return _webView.canGoBack();
		}
		return false;
	}

	public boolean canGoForward()
	{
		Logger.d( TAG, "canGoForward()" );
		if ( _webView != null )
		{
			return _webView.canGoForward();
		}
		return false;
	}

	
	/**
	 * Dispose all data and resources
	 */
	public void dispose()
	{
		// Stops without resetting loaders, flushes the cache, detaches the view and releases the
		// chrome client before destroying the WebView; destroyWebView repeats the detach and stop,
		// which is harmless because both check their state.
		stop( false );
		disposeLoaders();
		
		removeView();
		
		if ( _webChromeClient != null )
		{
			_webChromeClient.dispose();
			_webChromeClient = null;
		}
		
		destroyWebView();
	}

	
	/**
	 * Draw a screenshot of the web view viewport
	 */
	public void drawViewportToBitmap()
	{
		Logger.d( TAG, "drawViewportToBitmap()" );
		
		// The previous bitmap is recycled, so a bitmap obtained earlier from getCapturedViewport
		// must not be used after this call.
		if ( _capturedViewport != null )
		{
			_capturedViewport.recycle();
			_capturedViewport = null;
		}

		// Sized from the viewport's width and height at 4 bytes per pixel; a 300x400 viewport
		// takes 480,000 bytes. The negative scroll translation makes the visible region land at
		// the bitmap origin. If no WebView exists, the bitmap stays blank and the event is still
		// sent.
		_capturedViewport = Bitmap.createBitmap( _viewPort.right, _viewPort.bottom, Bitmap.Config.ARGB_8888 );
		if ( _webView != null )
		{
			Canvas c = new Canvas( _capturedViewport );
			c.translate( -_webView.getScrollX(), -_webView.getScrollY() );
			_webView.draw( c );
		}
		
		_extContext.dispatchEvent( "drawViewportComplete", NativeWebViewEvent.formatWebViewForSuccessEvent( this, true ) );
	}


	/**
	 * Evaluate raw JavaScript code in the current view and get the result
	 * 
	 * @param js
	 * @return The return value is the resulting javascript value
	 */
	public String evaluateJavascript( final String js )
	{
		Logger.d( TAG, "evaluateJavascript( %s )", js );
		
		final NativeWebView view = this;
		
		// On API 19+ the result arrives asynchronously as a JSON-encoded value in a
		// javascriptResponse event. Older versions wrap the expression in try/catch: success calls
		// back through the NativeWebView.onJavascriptResponse bridge, and errors go to
		// onJavascriptError, which only logs. The method returns "" at once.
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
		{
			_webView.evaluateJavascript( js, new ValueCallback<String>()
			{
				@Override
				public void onReceiveValue( String value )
				{
					Logger.d( TAG, "evaluateJavascript::onReceiveValue( %s )", value );

					if ( view.extContext() != null )
					{
						view.extContext().dispatchEvent( "javascriptResponse", NativeWebViewEvent.formatWebViewForJavascriptResponse( view, value ) );
					}
				}
			});		
		}
		else
		{
			_webView.loadUrl( "javascript:"
					+ "try{"
					+ "NativeWebView.onJavascriptResponse(" + js + ");"
							+ "}catch(error){"
							+ "NativeWebView.onJavascriptError(error.message);"
							+ "}");
		}
		
		return "";
	}

	
	public IExtensionContext extContext()
	{
		return _extContext;
	}
	
	
	/**
	 * Get main activity
	 * @return
	 */
	public Activity getActivity()
	{
		return _extContext.getActivity();
	}


	/**
	 * Get the viewport we drew previously with drawViewportToBitmap()
	 * 
	 * @return
	 */
	public Bitmap getCapturedViewport()
	{
		Logger.d( TAG, "getCapturedViewport()" );
		return _capturedViewport;
	}


	/**
	 * Get the current cookies stored by the application
	 * for the current webview location as a Name/Value JSON object 
	 * 
	 * @return
	 */
	public String getCookies()
	{
		if (_url != null)
		{
			try
			{
				JSONObject cookiesJSON = new JSONObject();
				android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
				// A cookie header such as "a=1; b=2" becomes {"a":"1","b":"2"}. Splitting with a
				// limit of 2 keeps '=' inside values ("t=x=y" gives "x=y"), a name without '='
				// gets "", and a repeated name keeps its last value.
				String cookiesString = cookieManager.getCookie( _url );
				
				if ( cookiesString != null && cookiesString.length() > 0 )
				{
					String[] cookies = cookiesString.split( ";" );
					for ( int j=0; j < cookies.length; j++ )
					{
						String[] cookie = cookies[j].split( "=", 2 );
						if ( cookie.length == 2 )
						{
							cookiesJSON.put( cookie[0].trim(), cookie[1].trim() );
						}
						else
						{
							cookiesJSON.put( cookie[0].trim(), "" );
						}
					}
					return cookiesJSON.toString();
				}
			}
			catch ( Exception e )
			{
				Errors.handleException( e );
			}
		}
		
		// Returned when no URL has been loaded, no cookies exist or parsing fails.
		return "{}";
	}
	
	
	/**
	 * Get the HTML source of the currently loaded content
	 * returns "" if not known or not available
	 * 
	 * @return
	 */
	public String getHTMLSource()
	{
		return _htmlSource;
	}
	

	public String getLocation()
	{
		if ( _webView != null )
		{
			// WebView.getUrl can return null before anything has loaded; "about:blank" is returned
			// only when no WebView exists.
			return _webView.getUrl();
		}
		return "about:blank";
	}
	
	
	public int getStatusCode()
	{
		return _statusCode;
	}
	
	
	/**
	 * Get the title of the currently loaded webpage
	 * returns "" if no webview loaded or no title found 
	 * 
	 * @return
	 */
	public String getTitle()
	{
		if ( _webView != null )
		{
			return _webView.getTitle();
		}
		return "";
	}
	
	
	/**
	 * Get the user-agent string being used by the currently loaded webpage (if webview is loaded)
	 * 
	 * @return
	 */
	public String getUserAgent()
	{
		try
		{
			if ( _webView != null )
			{
				return _webView.getSettings().getUserAgentString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Falls back to the JVM's http.agent property when there is no WebView or the settings
		// lookup throws.
		return System.getProperty("http.agent");
	}

	
	/**
	 * Internal webview
	 * 
	 * @return
	 */
	public View getView()
	{
		return _webView;
	}


	public Rect getViewPort()
	{
		return _viewPort;
	}
	
	/**
	 * Reports whether the WebView is currently attached to the content view, not the requested
	 * _visible flag.
	 */
	public boolean getVisible()
	{
		boolean visible = false;

		if ( _webView != null )
		{
			ViewGroup viewGroup = (ViewGroup) _extContext.getActivity().findViewById( android.R.id.content );
			int index = viewGroup.indexOfChild( _webView );
			visible = index != -1;
		}

		return visible;
	}
	

	
	public void historyBack()
	{
		Logger.d( TAG, "historyBack()" );
		if ( this.canGoBack() )
		{
			_webView.goBack();
		}
	}
	
	
	public void historyForward()
	{
		Logger.d( TAG, "historyForward()" );
		if ( this.canGoForward() )
		{
			_webView.goForward();
		}
	}

	
	/**
	 * This is false on android
	 * 
	 * @return
	 */
	public boolean isPrintingSupported()
	{
		return false;
	}
	
	
	public void loadDataWithBaseURL( String baseURL, String htmlSource, int statusCode )
	{
		String relativePath = baseURL.substring(0, baseURL.lastIndexOf("/") +1);
		Logger.d( TAG, "loadDataWithBaseURL( %s(%s), %s, %d )", baseURL, relativePath, "htmlSource", statusCode );

		_webView.loadDataWithBaseURL( relativePath, htmlSource, null, null, _url != null ? _url : baseURL );
		
		_url = baseURL;
		_statusCode = statusCode;
		_htmlSource = htmlSource;
	}

	public void loadString(String contentString, String baseURL, String historyURL)
	{
		Logger.d(TAG, "loadString( %s, %s, %s )", contentString, baseURL, historyURL);

		if (_webView != null)
		{
			// A status of 0 lets onPageFinished record 200 once this content finishes.
			_statusCode = 0;
			_url = baseURL;
			_htmlSource = contentString;

			_webView.loadDataWithBaseURL(baseURL, contentString, "text/html", "utf-8", historyURL);
		}
	}

	public void loadURL( String location, ArrayList<Header> headers )
	{
		Logger.d( TAG, "loadURL( %s )", location );

		// Clearing the status and source means that reads made mid-load do not report the previous
		// page.
		_statusCode = 0;
		_htmlSource = "";
		
		loadRequest( location, headers );
	}
	
	
	//
	//
	//	ACTIVITY EVENTS
	//
	//
	
	/**
	 * Called when the activity is activated again
	 */
	public void onActivate()
	{
		positionAndResizeView();
	}
	
	
	/**
	 * Called when the activity is destroyed
	 */
	public void onDestroy()
	{
		Logger.d( TAG, "onDestroy()" );

		// Only the WebView is destroyed; _url, headers and the chrome client are kept so that
		// onStart can rebuild and reload.
		destroyWebView();
	}

	
	
    @Override
    public void onFocusChange( View v, boolean hasFocus )
    {
		Logger.d( TAG, "onFocusChange( ..., %b )", hasFocus );
		
		if ( hasFocus )
		{
			_extContext.dispatchEvent( "focus:in", NativeWebViewEvent.formatWebViewForFocusEvent( this ) );
		}
		else
		{
			_extContext.dispatchEvent( "focus:out", NativeWebViewEvent.formatWebViewForFocusEvent( this ) );
		}
    }

    
 	//
 	//	JavascriptInterface Calls
 	//
 	@SuppressWarnings("unused")
 	@JavascriptInterface
 	public void onJavascriptError( final String error )
 	{
 		Logger.d( TAG, "JavascriptInterface::onJavascriptError( %s )", error );
 	}
 	@SuppressWarnings("unused")
 	@JavascriptInterface
 	public void onJavascriptResponse( final String response )
 	{
 		Logger.d( TAG, "JavascriptInterface::onJavascriptResponse( %s )", response );
		if (_extContext != null)
		{
			_extContext.dispatchEvent( "javascriptResponse", NativeWebViewEvent.formatWebViewForJavascriptResponse( this, response ) );
		}
 	}

	
	//
	//
	//	WEBVIEWCLIENT Listeners
	//
	//	
	
	@Override
	public void onLoadResource( WebView view, String url )
	{
		Logger.d( TAG, "onLoadResource( ... , %s )", url );
		
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageFinished( WebView view, final String url )
	{
		Logger.d( TAG, "onPageFinished( ... , %s )", url );
		
		// 0 means no status has been recorded yet; a code set by onReceivedHttpError for the main
		// URL is kept instead of being replaced by 200.
		if ( _statusCode == 0 )
		{
			//	on success, update with success status code
			_statusCode = 200;
		}
		
		updateOptions();
		
		// On API 19+ the complete event waits until the page's outerHTML has been captured. The
		// script also turns off AirBridge's window-location mode, ignoring the error if AirBridge
		// is absent.
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT )
		{
			_webView.evaluateJavascript( 
					"(function() { "
						+ "try { "
						+ "AirBridge.setUseWindowLocation(false); "
						+ "} catch(error) {}; "
					+ "return document.documentElement.outerHTML; "
					+ "})();", 
					new ValueCallback<String>()
			{
				@Override
				public void onReceiveValue( String html )
				{
					try
					{
						_htmlSource = Html.fromHtml( html ).toString().replace(
								"\\u003C", "<").replace(
								"\\\\", "\\").replace(
								"\\n", "\n").replace(
								"\\r", "\r").replace(
								"\\t", "\t").replace(
								"\\\"", "\"");
					}
					catch ( Exception e )
					{
					}
					if ( _extContext != null )
					{
						_extContext.dispatchEvent( "complete", NativeWebViewEvent.formatWebViewForCompleteEvent( NativeWebView.this, url ) );
					}
				}
			});	
		}
		else
		{
			if ( _extContext != null )
			{
				// Older versions cannot return the HTML, so the source is left empty, and complete
				// is sent immediately.
				_htmlSource = "";
				internalJavascript( "try { AirBridge.setUseWindowLocation(false); } catch(error) {}" );
				
				_extContext.dispatchEvent( "complete", NativeWebViewEvent.formatWebViewForCompleteEvent( this, url ) );
			}
		}
	}

	
	@Override
	public void onPageStarted( WebView view, String url, Bitmap favicon )
	{
		Logger.d( TAG, "onPageStarted( ... , %s, ... )", url );
	}

	
	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
	{
        Logger.d( TAG, "onReceivedError( ... , %d, %s, %s )", errorCode, description, failingUrl );
        
		if ( _extContext != null )
		{
			_extContext.dispatchEvent( "error", NativeWebViewEvent.formatWebViewForErrorEvent( this, errorCode, description ) );
		}
	}


	@Override
	public void onReceivedHttpError( WebView view, WebResourceRequest request, WebResourceResponse errorResponse )
	{
		super.onReceivedHttpError( view, request, errorResponse );
		
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP )
		{
	        Logger.d( TAG, "onReceivedHttpError( ... , %d, %s, %s )", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString() );
	        
	        if ( _url.equals( request.getUrl().toString() ) )
	        {
	        	//	Only dispatch error for the current loaded location
	        	
	        	_statusCode = errorResponse.getStatusCode();
	        	
		        if ( _extContext != null )
				{
					_extContext.dispatchEvent( "error", NativeWebViewEvent.formatWebViewForErrorEvent( this, _statusCode, errorResponse.getReasonPhrase() ) );
				}
	        }
		}
	}

	
	/**
	 * Called when the activity is started
	 * and at the end of creation
	 * We will create the WebView if it isn't there and re-attach it to the stage 
	 */
	public void onStart()
	{
        Logger.d( TAG, "onStart()" );
        
        // Rebuilds the WebView after onDestroy and replays the last URL with its stored headers,
        // which dispatches locationChange again.
        if ( _webView == null )
        {
        	createWebView();
        	if ( _url != null )
		    {
				loadRequest( _url, _additionalHeaders );
	    	}
        }

		positionAndResizeView();
	}
	
	
	
	@Override
	public boolean shouldOverrideUrlLoading( WebView view, final String url )
	{
        Logger.d( TAG, "shouldOverrideUrlLoading( ... , %s )", url );
		if ( _extContext != null )
		{
			// Bridge URLs are consumed here and never navigate.
			if ( isAirBridgeUrl( url ) )
			{
				airBridge( url.substring( AIRBRIDGE_SCHEME.length() ) );
				return true;
			}
			
			// Returning true cancels the WebView's own navigation; the target is saved in _url and
			// _request is cleared, so shouldLoadLocation(true) later loads exactly this URL.
			// Without an extension context it returns false, and the WebView navigates by itself.
			_extContext.dispatchEvent( "locationChanging", NativeWebViewEvent.formatWebViewForLocationChangingEvent( this, getLocation(), url ) );
			
			_url = url;
			_request = null;
			
			return true;
		}
		return false;
	}	
	
	
	public void pageDown( boolean bottom )
	{
		Logger.d( TAG, "pageDown( %b )", bottom );
		if ( _webView != null )
		{
			// Passing false makes the WebView scroll by part of a page instead of jumping to the
			// end.
			_webView.pageDown( false );
		}
	}
	
	
	public void pageUp( boolean top )
	{
		Logger.d( TAG, "pageUp( %b )", top );
		if ( _webView != null )
		{
			_webView.pageUp( false );
		}
	}
	

	public void print()
	{
		// Android cannot print
	}
	

	public void reload()
	{
		if ( _webView != null )
		{
			_webView.reload();
		}
	}
	

	public void scrollBy( double x, double y, boolean animated )
	{
		Logger.d( TAG, "scrollBy( %f, %f, %b )", x, y, animated );
		if ( _webView != null )
		{
			// Coordinates are truncated toward zero, so 10.9 scrolls by 10 pixels.
			_webView.scrollBy( (int)x, (int)y );
		}
	}
	
	
	public void scrollTo( double x, double y, boolean animated )
	{
		Logger.d( TAG, "scrollTo( %f, %f, %b )", x, y, animated );
		if ( _webView != null )
		{
			_webView.scrollTo( (int)x, (int)y );
		}
	}
	
	
	/**
	 * Set whether the web view is focused
	 * 
	 * @param focus
	 */
	public void setFocus( boolean focus )
	{
		Logger.d( TAG, "setFocus( %b )", focus );
		if ( _webView != null )
		{
			if (focus)
			{
				_webView.requestFocus();
			}
			else
			{
				_webView.clearFocus();
			}
		}
	}
	
	
	/**
	 * @param height
	 */
	public void setHeight( int height )
	{
		// bottom is read as the height by positionAndResizeView; setWidth likewise sets right. The
		// Rect is mutated in place, so it is the same object the caller passed to the constructor
		// or to setViewPort.
		_viewPort.bottom = height;
		positionAndResizeView();
	}
	

	/**
	 * Set the current userAgent value
	 * WARNING: This webview instance only!
	 * 
	 * @param userAgent String
	 */
	public void setUserAgent( String userAgent )
	{
		try
		{
			if ( _webView != null )
			{
				_webView.getSettings().setUserAgentString( userAgent );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
	}

	
	/**
	 * Replace the viewport
	 * 
	 * @param viewPort
	 */
	public void setViewPort( Rect viewPort )
	{
		_viewPort = viewPort;
		positionAndResizeView();
	}


	/**
	 * Set whether the web view is visible or not
	 * 
	 * @param visible
	 */
	public void setVisible( boolean visible )
	{
		_visible = visible;
		positionAndResizeView();
	}

	
	/**
	 * @param width
	 */
	public void setWidth( int width )
	{
		_viewPort.right = width;
		positionAndResizeView();
	}

	
	public void setX( int x )
	{
		_viewPort.left = x;
		positionAndResizeView();
	}


	public void setY( int y )
	{
		_viewPort.top = y;
		positionAndResizeView();
	}
	
	
	public void shouldLoadLocation( boolean allow )
	{
		if ( allow == true )
		{
			// A stored request is replayed with its own method, and only a GET request loads in
			// loadRequest. Otherwise http(s), file and javascript URLs load in this view, while
			// any other scheme, such as "tel:123", is handed to the system with an ACTION_VIEW
			// intent.
			if ( _request != null )
			{
				this.loadRequest( _request.getUrl().toString(), _additionalHeaders, _request.getMethod() );
			}
			else
			if ( _url != null )
			{
				if (URLUtil.isNetworkUrl( _url ) || URLUtil.isFileUrl( _url ) || URLUtil.isJavaScriptUrl( _url ))
				{
					loadRequest( _url, _additionalHeaders );
				}
				else
				{
					Intent intent = new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( _url ));
					_extContext.getActivity().startActivity( intent );
				}
			}
		}
	}
	
	
    /**
     * The no-argument form also flushes and reinstalls the HTTP cache.
     */
    public void stop()
	{
		stop(true);
	}
    
    /**
     * Stop and optionally reset the loaders 
     */
    public void stop( boolean resetLoaders )
	{
		Logger.d( TAG, "stop()" );

		if ( _webView != null )
		{
			_webView.stopLoading();
		}
		
		if ( _loadTaskWeb != null )
		{
			try
			{
				// Each task is cancelled with interruption and flagged through its interupt field;
				// then the reference is dropped so that a later stop skips it.
				_loadTaskWeb.cancel( true );
				_loadTaskWeb.interupt = true;
				_loadTaskWeb = null;
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
		if ( _loadTaskFile != null )
		{
			try
			{
				_loadTaskFile.cancel( true );
				_loadTaskFile.interupt = true;
				_loadTaskFile = null;
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
		
		if ( resetLoaders ) resetLoaders();
	}	

    
    public WebViewOptions getOptions()
    {
    	// Options live on the WebView, so this requires a live view and would throw after
    	// destroyWebView.
    	return _webView.getOptions();
    }
    
    
    public WebView webView()
    {
    	return _webView;
    }
	
	
	
	//
	//
	//	MEMBERS
	//
	//
	
	private CustomWebView 					_webView;

	/**
	 * The proxy that is installed as the process-wide CookieHandler by initLoaders; it is replaced
	 * whenever the loaders are reset.
	 */
	public WebkitCookieManagerProxy coreCookieManager;

	
	/**
	 * Sent to BrowseActivity as an extra so that picker results can be routed back to this view.
	 */
	public int 								identifier;
	
	private CustomWebChromeClient			_webChromeClient;
	
	private NativeWebViewLoadTask  			_loadTaskWeb;
	private NativeWebViewFileLoadTask		_loadTaskFile;

	private IExtensionContext				_extContext;
	private WebViewOptions					_options;
	private Rect 							_viewPort;
	/**
	 * Starts true, so the constructor attaches the view; setVisible changes it and re-applies the
	 * layout.
	 */
	private boolean 						_visible = true;
	/**
	 * The current or pending location: set by loads and intercepted navigations, and read by
	 * cookies, HTTP error matching and reloads.
	 */
	private String 							_url = null;
	private WebResourceRequest				_request = null;
	/**
	 * Null until a load sets it; loadURL clears it to "", and onPageFinished fills it on API 19+.
	 */
	private String 							_htmlSource;
	private ArrayList<Header> 				_additionalHeaders = null;
	/**
	 * 0 while unknown; onPageFinished sets 200, or onReceivedHttpError sets the error code.
	 */
	private int								_statusCode = 0;

	private Bitmap 							_capturedViewport;
}
