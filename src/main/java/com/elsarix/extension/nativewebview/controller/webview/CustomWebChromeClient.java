/*
 * Handles WebView's browser-level callbacks for a NativeWebView hosted in an AIR extension. It
 * logs console output, decides what happens when a user opens a link in a new window, answers
 * geolocation and media permission requests through dialogs, shows HTML fullscreen content in a
 * black overlay added to the AIR view, and passes file-chooser requests on to
 * NativeWebView.openFileInput. Geolocation goes through two layers: first the Android runtime
 * permission, requested via Authorisation, then an in-app consent stored in private shared
 * preferences, so an "Allow" answer is remembered across launches. The fullscreen fields hold at
 * most one custom view at a time; onShowCustomView sets them and onHideCustomView clears them.
 */
package com.elsarix.extension.nativewebview.controller.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.events.NativeWebViewEvent;
import com.elsarix.extension.nativewebview.permissions.Authorisation;
import com.elsarix.extension.nativewebview.permissions.AuthorisationCallback;
import com.elsarix.extension.nativewebview.permissions.AuthorisationStatus;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

public class CustomWebChromeClient extends WebChromeClient
{
	public static final String TAG = CustomWebChromeClient.class.getSimpleName();
	
    /**
     * Private preferences file that holds the stored in-app geolocation consent under
     * KEY_GRANTED_GEOLOCATION.
     */
    private static final String PREFERENCES_NAME = "dtnwvprefs" ;
    private static final String KEY_GRANTED_GEOLOCATION = "grantedGeolocationPermission";

    /**
     * Fullscreen state is set together in onShowCustomView, and onHideCustomView clears the view
     * and container; a non-null _fullscreenView means a custom view is on screen.
     */
    private WebChromeClient.CustomViewCallback _customViewCallback;
    private View _customView;
    private FrameLayout _fullscreenView;
    private FrameLayout.LayoutParams _fullscreenParams;
    private IExtensionContext _extContext;
    private NativeWebView _nativeWebView;

    /**
     * Created on the first geolocation prompt that gets past the options check, then reused for
     * later prompts.
     */
    private Authorisation _auth;
    private String _geolocationPermissionsOrigin;
    private GeolocationPermissions.Callback _geolocationPermissionsCallback;


    public CustomWebChromeClient(IExtensionContext extContext, NativeWebView webView)
    {

        _extContext = extContext;
        _nativeWebView = webView;

        // One MATCH_PARENT parameter set is reused both for the fullscreen container inside the
        // AIR view and for the custom view inside that container.
        _fullscreenParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }


    /**
     * Answers a geolocation prompt once the runtime permission is held. A stored true skips the
     * dialog and allows at once. A missing key or a stored false, left by an earlier "Don't
     * Allow", both show the dialog again. Each button stores its answer, then invokes the callback
     * with allow and retain both equal to that answer.
     */
    private void showGeolocationPrompt(final Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) ;
        boolean geolocationGranted = true;
        if ((prefs.contains(KEY_GRANTED_GEOLOCATION)) && (prefs.getBoolean(KEY_GRANTED_GEOLOCATION, false))) {
            callback.invoke(origin, true, true);
        } else {
            geolocationGranted = false;
        }

        if (!geolocationGranted) {
            // Looks up the app's own "app_name" string resource by name in the application
            // package, for the dialog title.
            String applicationName = activity.getApplicationContext().getResources().getText(
                    activity.getApplicationContext().getResources().getIdentifier(
                            "app_name", "string",
                            activity.getApplicationContext().getPackageName()
                    )
            ).toString();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog)
                );



            builder.setTitle("Allow " + applicationName + " to access your location?")
                    .setMessage(_nativeWebView.getOptions().geolocationUsageDescription)
                    .setCancelable(true)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(KEY_GRANTED_GEOLOCATION, true);
                            // commit writes synchronously, so the stored answer is in place before
                            // the page gets its result.
                            editor.commit();

                            callback.invoke(origin, true, true);
                        }
                    })
                    .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(KEY_GRANTED_GEOLOCATION, false);
                            editor.commit();

                            callback.invoke(origin, false, false);
                        }
                    }).create().show();
        }
    }

    /**
     * Drops the references to the extension context and NativeWebView; any callback arriving
     * afterwards reads these fields and finds null.
     */
    public void dispose()
	{
		_extContext = null;
		_nativeWebView = null;
	}
	
	/**
	 * Returning true marks the message as handled, so it goes only to the extension's Logger.
	 */
	@Override
	public boolean onConsoleMessage( ConsoleMessage consoleMessage )
	{
		Logger.d(TAG, "CONSOLE: %s : [%d](%s)", 
				consoleMessage.message(),
				consoleMessage.lineNumber(),
				consoleMessage.sourceId()
				);
		return true;
	}
	
	

	/**
	 * Returning true tells WebView the request was dealt with here, so no new window is created.
	 * Returning false, which follows non-gesture requests, exceptions and the default and
	 * currentWebView options, reports that no window was created either.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
	{
		Logger.d(TAG, "onCreateWindow( ..., %b, %b, ... )", isDialog, isUserGesture);

		Logger.d(TAG, "onCreateWindow: hit: %d - %s ", view.getHitTestResult().getType(), view.getHitTestResult().getExtra());
		Logger.d(TAG, "onCreateWindow: message: %s ", DebugUtil.bundleToString(resultMsg.getData()));

		try
		{

			// Only windows opened by a user gesture are routed; script-opened windows fall through
			// to return false.
			if (isUserGesture)
			{
			    WebView.HitTestResult hitTestResult = view.getHitTestResult();

				String linkUrl = hitTestResult.getExtra();

				// For a link wrapping an image, getExtra gives the image source, so the link's own
				// URL is taken from requestFocusNodeHref, which fills resultMsg's data bundle with
				// a "url" entry.
				if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    _nativeWebView.webView().requestFocusNodeHref(resultMsg);
                    Logger.d(TAG, "onCreateWindow: SRC_IMAGE_ANCHOR_TYPE requestFocusNodeHref: %s ", DebugUtil.bundleToString(resultMsg.getData()));
				    linkUrl = resultMsg.getData().getString("url");
                }

				// 0: default, 1: current web view, 2: block, 3: system browser, -1: unknown
				int linkTargetAction = -1;
				// An option value matching none of the four constants leaves -1, which, like 0 and
				// 1, ends at the final return false.
				switch (_nativeWebView.getOptions().linkTargetAction)
				{
					case LinkTargetAction.SYSTEM_BROWSER:
						linkTargetAction = 3;
						break;
					case LinkTargetAction.CURRENT_WEBVIEW:
						linkTargetAction = 1;
						break;
					case LinkTargetAction.BLOCK:
						linkTargetAction = 2;
						break;
					case LinkTargetAction.DEFAULT:
						linkTargetAction = 0;
						break;
				}

				// Blocked links are reported to AIR as a "linkBlocked" event carrying the URL, and
				// nothing is opened.
				if ( linkTargetAction == 2 )
				{
					Logger.d(TAG, "onCreateWindow(): blocked link: %s", linkUrl);
					_extContext.dispatchEvent(
							"linkBlocked",
							NativeWebViewEvent.formatWebViewForCompleteEvent(_nativeWebView, linkUrl)
					);
					return true;
				}
				else if (linkTargetAction == 3)
				{
					Logger.d(TAG, "onCreateWindow(): opening system browser: %s", linkUrl);
					// The URL goes to whichever app handles ACTION_VIEW; if none does,
					// startActivity throws and the catch below passes the exception to Errors
					// before return false.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
					view.getContext().startActivity(intent);
					return true;
				}
			}

		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}

		return false;
	}

    
    /**
     * Calls the base prompt first, then picks one of three paths. If geolocation is disabled in
     * the options, it denies at once. If ACCESS_FINE_LOCATION is missing, it makes a runtime
     * request; an AUTHORISED result also stores the in-app consent, so later prompts skip the
     * dialog. Otherwise, showGeolocationPrompt asks for in-app consent.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        Logger.d(TAG, "onGeolocationPermissionsShowPrompt( %s, ... )", origin);
        super.onGeolocationPermissionsShowPrompt(origin, callback);

        // make sure we allow geolocation in options first
        if (_nativeWebView.getOptions().geolocationEnabled) {
            final Activity activity = _nativeWebView.getActivity();
            if (_auth == null) {
                _auth = new Authorisation(_extContext);
            }
            // Get location permissions through the 'authorisation' component
            if (!_auth.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                // Ask for permissions through the 'authorisation' component
                _auth.requestPermissionsWithCallback(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new AuthorisationCallback(){
                    @Override
                    public void onRequestPermissionsResult(String result) {
                        if (result.equals(AuthorisationStatus.AUTHORISED)) {
                            SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(KEY_GRANTED_GEOLOCATION, true);
                            editor.commit();

                            callback.invoke(origin, true, true);
                        } else {
                            callback.invoke(origin, false, false);
                        }
                    }
                });
            } else {
                showGeolocationPrompt(activity, origin, callback);
            }
        } else {
            callback.invoke(origin, false, false);
        }
    }


	/**
	 * Undoes onShowCustomView: it empties the container, detaches it from its parent in the AIR
	 * view and tells WebView the custom view is gone. The finally block clears the fields even if
	 * that fails, so the next onShowCustomView builds a fresh container.
	 */
	@Override
	public void onHideCustomView()
	{
        Logger.d(TAG, "onHideCustomView");
        try {
            if (_fullscreenView != null)
            {

                _fullscreenView.removeAllViews();
                ((ViewGroup) _fullscreenView.getParent()).removeView(_fullscreenView);

                _customViewCallback.onCustomViewHidden();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            _customView = null;
            _fullscreenView = null;
        }
	}

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    /**
     * Shows the dialog only on API 21 and later. It lists each requested resource on its own line;
     * "Allow" grants the whole set, while "Don't Allow" and cancelling both deny it.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final String[] resources = request.getResources();
            Logger.d(TAG, "onPermissionRequest( %s )", TextUtils.join(",", resources));

            final Activity activity = _nativeWebView.getActivity();
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(
                            new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog)
                    );

            builder.setTitle("Allow " + request.getOrigin() + " to access the following?")
                    .setMessage(TextUtils.join("\n", resources))
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            request.deny();
                        }
                    })
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            request.grant( resources );
                        }
                    })
                    .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            request.deny();
                        }
                    }).create().show();
        }
    }


	
	/**
	 * A second request while a custom view is showing is refused at once through its own callback,
	 * leaving the first in place. Otherwise the page's view is wrapped in a black full-size
	 * container, built on the extension context's activity and added over the AIR content via
	 * FREUtils.addViewToAIR.
	 */
	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
	{
	    Logger.d(TAG, "onShowCustomView");
        if (_fullscreenView == null) {
            _customView = view;
            _customViewCallback = callback;
            _fullscreenView = new FrameLayout(_extContext.getActivity());
            _fullscreenView.setLayoutParams(_fullscreenParams);
            _fullscreenView.setBackgroundResource(android.R.color.black);

            _fullscreenView.addView(_customView, _fullscreenParams);

            FREUtils.addViewToAIR(_extContext, _fullscreenView, _fullscreenParams);
        } else {
            callback.onCustomViewHidden();
        }
	}
	
	
	/**
	 * Multi-file path: passes only the Uri[] callback and returns openFileInput's result as the
	 * handled flag; fileChooserParams is not used.
	 */
	@Override
	public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams )
	{
		// New Lollipop file selector!
		return _nativeWebView.openFileInput(null, filePathCallback);
	}
	
	
	/**
	 * The openFileChooser overloads chain into the three-argument form, which drops acceptType and
	 * capture and passes only the single-Uri callback, the mirror image of onShowFileChooser.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile)
	{
		openFileChooser(uploadFile, null);
	}
	
	
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
	{
		openFileChooser(uploadFile, acceptType, null);
	}
	
	
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
	{
		_nativeWebView.openFileInput(uploadFile, null);
	}
}
