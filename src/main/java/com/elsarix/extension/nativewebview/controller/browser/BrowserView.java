/*
 * Opens web pages in a Custom Tab and reports the tab's lifecycle to the extension as events.
 * isSupported requires the androidx Custom Tabs classes and at least one installed package with a
 * Custom Tabs service, and prepare binds to the Chrome service. When that binding connects,
 * _connection stores the client, opens a session tied to _callback and dispatches
 * "browserView:ready". openWithUrl builds the tab intent from the options and launches it, and
 * _callback turns navigation codes into loaded, error, opened and closed events. close brings the
 * app back to the front and marks the next close as API-initiated, while dispose drops the
 * references and unbinds.
 */
package com.elsarix.extension.nativewebview.controller.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.R;
import com.elsarix.extension.nativewebview.events.BrowserViewEvent;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BrowserView extends ActivityStateListener
{
	public final static String TAG = "BrowserView";
	
	
	///	STATIC METHODS
	
	//
	//	Get the activities of all packages that support custom tabs
	//
	public static ArrayList< ResolveInfo > getCustomTabsPackages (Context context)
	{
		// Finds every activity that can VIEW a sample https URL, which are the installed browsers,
		// then keeps those whose package also provides a Custom Tabs service.
		PackageManager pm = context.getPackageManager();
		//Get all apps that can handle VIEW intents.
		Intent activityIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://browser-check.example" ) );
		List<ResolveInfo> resolvedActivityList;
	    // MATCH_ALL only exists from API 23, where it asks for all matching activities rather than
	    // only default ones; older releases pass no flags.
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) 
	    {
	        resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);
	    } 
	    else 
	    {
		    resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
	    }
		ArrayList<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
		for (ResolveInfo info : resolvedActivityList) 
		{
			Intent serviceIntent = new Intent();
			serviceIntent.setAction( CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION );
			serviceIntent.setPackage( info.activityInfo.packageName );
			// An activity is kept only if its package resolves a service for
			// ACTION_CUSTOM_TABS_CONNECTION; matches are added per activity, so one package can
			// appear more than once.
			if ( pm.resolveService(serviceIntent, 0) != null) 
			{
				packagesSupportingCustomTabs.add( info );
			}
		}
		// An empty list means no browser supports Custom Tabs, and isSupported reports false.
		return packagesSupportingCustomTabs;
	}
	
	
	///	CREATION
	
	public BrowserView (IExtensionContext context)
	{
		_extContext = context;
	}
	
	
	//
	//	Try and bind to the custom tab service for this package
	//		
	public boolean prepare ()
	{
		Logger.d(TAG, "prepare()");
		if (!isSupported())
			return false;
		
		try 
		{
			// Binds to the Chrome package only, though isSupported accepts any provider; true
			// means the bind request was accepted, while the client and session arrive later
			// through _connection.
			return CustomTabsClient.bindCustomTabsService(_extContext.getActivity(), CUSTOM_TAB_PACKAGE_NAME, _connection);
		} 
		catch (Exception e) 
		{
			Errors.handleException( e );
		}
		return false;
	}
	
	
	//
	//	Launch the Chrome Custom Tab
	//		
	public boolean openWithUrl (String url, BrowserViewOptions options)
	{	
		// options must not be null: it is dereferenced here, outside the try.
		Logger.d(TAG, "openWithUrl( %s, %s )", url, options.toString());
		if (!isSupported())
			return false;
		
		// Cleared on each launch so a later TAB_HIDDEN is reported as a user close unless close()
		// runs first.
		_closeCalled = false;
		
		try
		{
			//Bind to it and setup CustomTabsIntent
			if (_client == null)
			{
				// Binding completes asynchronously through _connection, so _session may still be
				// null when the builder below is created.
				prepare();
			}
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(_session);
		
			// Unknown values fall back to the SLIDE_LEFT pair; for example 3 selects slide-in-top
			// with slide-out-bottom.
			switch (options.animationIn)
			{
				case BrowserViewOptions.SLIDE_LEFT:
					builder.setStartAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right );
					break;
					
				case BrowserViewOptions.SLIDE_RIGHT:
					builder.setStartAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_right, R.anim.elsarix_nativewebview_slide_out_left );
					break;					

				case BrowserViewOptions.SLIDE_BOTTOM:
					builder.setStartAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_bottom, R.anim.elsarix_nativewebview_slide_out_top );
					break;
					
				case BrowserViewOptions.SLIDE_TOP:
					builder.setStartAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_top, R.anim.elsarix_nativewebview_slide_out_bottom );
					break;
					
				default:
					builder.setStartAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right );
					break;
			}
			// Exit animations use the same resource pair per constant as the start animations,
			// with the same SLIDE_LEFT fallback.
			switch (options.animationOut)
			{
				case BrowserViewOptions.SLIDE_LEFT:
					builder.setExitAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right );
					break;
					
				case BrowserViewOptions.SLIDE_RIGHT:
					builder.setExitAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_right, R.anim.elsarix_nativewebview_slide_out_left );
					break;					

				case BrowserViewOptions.SLIDE_BOTTOM:
					builder.setExitAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_bottom, R.anim.elsarix_nativewebview_slide_out_top );
					break;
					
				case BrowserViewOptions.SLIDE_TOP:
					builder.setExitAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_top, R.anim.elsarix_nativewebview_slide_out_bottom );
					break;
					
				default:
					builder.setExitAnimations( _extContext.getActivity(), R.anim.elsarix_nativewebview_slide_in_left, R.anim.elsarix_nativewebview_slide_out_right );
					break;
			}
			
			// Only default colour scheme params are set, so these option colours are used for
			// every colour scheme.
			CustomTabColorSchemeParams.Builder colorSchemeBuilder = new CustomTabColorSchemeParams.Builder();
			colorSchemeBuilder.setToolbarColor( options.primaryColour );
			colorSchemeBuilder.setSecondaryToolbarColor( options.secondaryColour );
			builder.setDefaultColorSchemeParams( colorSchemeBuilder.build() );
			builder.setShareState( CustomTabsIntent.SHARE_STATE_ON );
			
			CustomTabsIntent customTabsIntent = builder.build();
								
			//
			//	Now launch the custom tab
			//
			customTabsIntent.launchUrl(_extContext.getActivity(), Uri.parse(url));

			return true;
		}
		catch (Exception e) 
		{
			// Any failure while building or launching, such as no activity able to open the URL,
			// returns false without logging.
			return false;
		}
	}	
	
	
	//
	//	Check the custom tab classes are available and at least one package supports custom tabs
	//	
	public boolean isSupported()
	{
		try 
		{
			Class<?> ciClass;
			// Class.forName throws when the androidx browser library is not packaged; that is
			// caught below and reported as unsupported.
			ciClass = Class.forName("androidx.browser.customtabs.CustomTabsIntent");
			if (ciClass != null)
			{
				// The package query runs on every call, including each prepare and openWithUrl.
				ArrayList< ResolveInfo> availableTabs = getCustomTabsPackages( _extContext.getActivity() );
				return ( availableTabs.size() > 0 );
			}
			else
			{
				Logger.d(TAG, "CANNOT FIND androidx.browser.customtabs.CustomTabsIntent");
			}
		} 
		catch (ClassNotFoundException e) 
		{
			Errors.handleException( e );
		} 
		catch (Exception e) 
		{
			Errors.handleException( e );
		}
		return false;
	}		
	
	
	//
	//	Close the browser window by bringing this app's activity back to the front
	//	
	public boolean close ()
	{
		Logger.d(TAG, "close()");
		try
		{
			// Set before launching so the TAB_HIDDEN that follows reports "api"; it stays set even
			// if the launch below fails.
			_closeCalled = true;
			// REORDER_TO_FRONT brings the app's existing activity above the tab;
			// getLaunchIntentForPackage can return null, and the resulting exception is swallowed
			// so false is returned.
			Intent i = _extContext.getActivity().getPackageManager().getLaunchIntentForPackage( _extContext.getActivity().getPackageName() ); 
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			_extContext.getActivity().startActivity( i );
			return true;
		}
		catch (Exception e) 
		{
		}
		return false;
	}
	
	
	//
	//	Release the client, session and context references
	//	
	public void dispose()
	{
		// References are dropped before unbinding; unbindService throws if the connection was
		// never bound, and that is ignored.
		if (_session != null)
		{
			_session = null;
		}
		if (_client != null)
		{
			_client = null;
		}
		try
		{
			_extContext.getActivity().unbindService( _connection );
		}
		catch (Exception e) 
		{
		}
		// Nulled last because unbindService above still needs the activity.
		_extContext = null;
	}
	
	
	
	///	LOW LEVEL
	
	private IExtensionContext _extContext;
	
	/**
	 * True from close() until the next openWithUrl; decides whether a closed event is attributed
	 * to "api" or "user".
	 */
	private boolean _closeCalled = false;
	
	
	//
	//	The client being connected to the custom tabs service
	//	
	private CustomTabsClient _client;	
	/**
	 * Created from _client when the service connects and passed to each CustomTabsIntent.Builder,
	 * linking launched tabs to _callback.
	 */
	private CustomTabsSession _session;
	
	
	private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
	
	
	//
	//	Stores the client and opens a session once connected to the custom tabs service
	//	
	private CustomTabsServiceConnection _connection = new CustomTabsServiceConnection() 
	{
		@Override
		public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) 
		{
			Logger.d(TAG, "onCustomTabsServiceConnected");
			_client = client;
			// The session registers _callback, and "browserView:ready" is dispatched only after
			// the session exists.
			_session = _client.newSession(_callback);
			_extContext.dispatchEvent( "browserView:ready", BrowserViewEvent.formatForEvent() );
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			Logger.d(TAG, "onServiceDisconnected");
			// Only the client is cleared, so the next openWithUrl sees a null client and binds
			// again.
			_client = null;
		}
	};
	
	
	//
	//	Dispatches events for navigation in the custom tab
	//		
	private CustomTabsCallback _callback = new CustomTabsCallback() 
	{
		@Override
		public void extraCallback( String callbackName, Bundle args ) 
		{
		}

		
		//
		//	@param navigationEvent Code for the navigation event: NAVIGATION_FINISHED, NAVIGATION_FAILED, NAVIGATION_ABORTED, TAB_SHOWN or TAB_HIDDEN
		//	@param extras A {@link Bundle} containing additional information about the navigation event.
		//		
		@Override
		public void onNavigationEvent( int navigationEvent, Bundle extras ) 
		{
			Logger.d(TAG, "onNavigationEvent( %d, %s )", navigationEvent, DebugUtil.bundleToString(extras));
			// Navigation codes not listed below produce no event.
			switch (navigationEvent)
			{
				case CustomTabsCallback.NAVIGATION_FINISHED:
				{
					_extContext.dispatchEvent( "browserView:loaded", BrowserViewEvent.formatForEvent() );					
				}
				break;

				case CustomTabsCallback.NAVIGATION_ABORTED:
				case CustomTabsCallback.NAVIGATION_FAILED:
				{
					_extContext.dispatchEvent( "browserView:error", BrowserViewEvent.formatForEvent() );					
				}
				break;
				
				case CustomTabsCallback.TAB_SHOWN:
				{
					_extContext.dispatchEvent( "browserView:opened", BrowserViewEvent.formatForEvent() );					
				}
				break;
				
				case CustomTabsCallback.TAB_HIDDEN:
				{
					// The reason separates closes requested through close() ("api") from the user
					// dismissing the tab ("user").
					_extContext.dispatchEvent( "browserView:closed", BrowserViewEvent.formatForEvent( (_closeCalled?"api":"user") ) );					
				}
				break;
			}
		}

	};	
	
	
	/**
	 * Lifecycle hooks required by ActivityStateListener; none of them change binding or session
	 * state.
	 */
	@Override
	public void onDestroy() 
	{
	}

	@Override
	public void onStart() 
	{
	}
	
	@Override
	public void onStop() 
	{
	}
}
