/*
 * Acts as the AIR native extension context for the web view. getFunctions gives the runtime its
 * table of ActionScript call names, each mapped to an FREFunction. The constructor registers with
 * the AIR activity wrapper for activity results and lifecycle changes; lifecycle changes are
 * forwarded to the NativeWebViewController, but only after controller() has created it.
 * dispatchEvent sends status events back to ActionScript asynchronously. dispose unregisters both
 * listeners and disposes the controller, and each part of that is guarded by a null check, so
 * repeated calls are harmless.
 */
package com.elsarix.extension.nativewebview;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.controller.NativeWebViewController;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class NativeWebViewContext
        extends FREContext
        implements IExtensionContext,
                   ActivityResultCallback,
                   StateChangeCallback
{
    private static final String TAG = "NativeWebViewContext";

    public static String IMPLEMENTATION = "Android";

    public static String VERSION = "2.0";

    public boolean v = true;


    /**
     * Null until the first controller() call; lifecycle callbacks that arrive before then are
     * ignored.
     */
    private NativeWebViewController _controller;

    //
    //  Extension framework classes
    private AndroidActivityWrapper _aaw;


    public NativeWebViewContext()
    {
        // The wrapper is the shared AIR activity wrapper; "Listner" is the spelling of the
        // wrapper's own method name.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener(this);
        _aaw.addActivityStateChangeListner(this);

    }


    /**
     * Creates the controller on first use and returns the same instance afterwards, until dispose
     * clears it.
     */
    public NativeWebViewController controller()
    {
        if (_controller == null)
        {
            _controller = new NativeWebViewController(this);
        }
        return _controller;
    }


    @Override
    public void dispatchEvent(String eventName, String eventMessage)
    {
        // Any exception from the status event dispatch is swallowed, so callers never learn
        // whether the event was delivered.
        try
        {
            dispatchStatusEventAsync(eventName, eventMessage);
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Called by the Extension framework to clean up the Extension.
     * Removes the activity listeners and disposes the controller.
     */
    @Override
    public void dispose()
    {
        if (_aaw != null)
        {
            // Both listeners are removed before the reference is cleared, so callbacks stop
            // reaching this disposed context.
            _aaw.removeActivityResultListener(this);
            _aaw.removeActivityStateChangeListner(this);
            _aaw = null;
        }

        if (_controller != null)
        {
            // The controller is disposed and then released, so a later controller() call would
            // build a fresh one.
            _controller.dispose();
            _controller = null;
        }
    }


    /**
     * This method should build up a map of ActionScript methods/function names to
     * the respective Java FREFunction. This map is then consumed by the extension
     * framework to expose the methods to the application.
     *
     * @return The map of functions that this extension context has
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built on each call. The keys are the exact names that ActionScript passes
        // when it calls into the extension, so renaming a key breaks that call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("isSupported", new com.elsarix.extension.nativewebview.functions.IsSupportedFunction());
        functionMap.put("version", new com.elsarix.extension.nativewebview.functions.VersionFunction());
        functionMap.put("implementation", new com.elsarix.extension.nativewebview.functions.ImplementationFunction());
        functionMap.put("vV2", new com.elsarix.extension.nativewebview.functions.VDKFunction());
        functionMap.put("activate", new com.elsarix.extension.nativewebview.functions.ActivateFunction());
        functionMap.put("initialisePlatform", new com.elsarix.extension.nativewebview.functions.InitialisePlatformFunction());
        functionMap.put("initCache", new com.elsarix.extension.nativewebview.functions.InitCacheFunction());

        // Cookie manager call, grouped under a "cookieManager_" name prefix.
        functionMap.put("cookieManager_removeAllCookies", new com.elsarix.extension.nativewebview.functions.cookiemanager.RemoveAllCookiesFunction());

        // Calls prefixed "webView_" create, dispose, position, query and drive a web view.
        functionMap.put("webView_create", new com.elsarix.extension.nativewebview.functions.WebViewCreateFunction());
        functionMap.put("webView_dispose", new com.elsarix.extension.nativewebview.functions.WebViewDisposeFunction());
        functionMap.put("webView_set_x", new com.elsarix.extension.nativewebview.functions.webview.SetXFunction());
        functionMap.put("webView_set_y", new com.elsarix.extension.nativewebview.functions.webview.SetYFunction());
        functionMap.put("webView_set_width", new com.elsarix.extension.nativewebview.functions.webview.SetWidthFunction());
        functionMap.put("webView_set_height", new com.elsarix.extension.nativewebview.functions.webview.SetHeightFunction());
        functionMap.put("webView_get_viewPort", new com.elsarix.extension.nativewebview.functions.webview.GetViewPortFunction());
        functionMap.put("webView_set_viewPort", new com.elsarix.extension.nativewebview.functions.webview.SetViewPortFunction());
        functionMap.put("webView_get_visible", new com.elsarix.extension.nativewebview.functions.webview.GetVisibleFunction());
        functionMap.put("webView_set_visible", new com.elsarix.extension.nativewebview.functions.webview.SetVisibleFunction());
        functionMap.put("webView_setFocus", new com.elsarix.extension.nativewebview.functions.webview.SetFocusFunction());
        functionMap.put("webView_get_location", new com.elsarix.extension.nativewebview.functions.webview.GetLocationFunction());
        functionMap.put("webView_get_title", new com.elsarix.extension.nativewebview.functions.webview.GetTitleFunction());
        functionMap.put("webView_get_htmlSource", new com.elsarix.extension.nativewebview.functions.webview.GetHTMLSourceFunction());
        functionMap.put("webView_get_userAgent", new com.elsarix.extension.nativewebview.functions.webview.GetUserAgentFunction());
        functionMap.put("webView_set_userAgent", new com.elsarix.extension.nativewebview.functions.webview.SetUserAgentFunction());
        functionMap.put("webView_get_statusCode", new com.elsarix.extension.nativewebview.functions.webview.GetStatusCodeFunction());
        functionMap.put("webView_get_cookies", new com.elsarix.extension.nativewebview.functions.webview.GetCookiesFunction());
        functionMap.put("webView_canGoBack", new com.elsarix.extension.nativewebview.functions.webview.CanGoBackFunction());
        functionMap.put("webView_canGoForward", new com.elsarix.extension.nativewebview.functions.webview.CanGoForwardFunction());

        // History navigation calls.
        functionMap.put("webView_historyBack", new com.elsarix.extension.nativewebview.functions.webview.HistoryBackFunction());
        functionMap.put("webView_historyForward", new com.elsarix.extension.nativewebview.functions.webview.HistoryForwardFunction());

        // Loading, script evaluation, capture, scrolling and printing calls.
        functionMap.put("webView_loadURL", new com.elsarix.extension.nativewebview.functions.webview.LoadURLFunction());
        functionMap.put("webView_loadString", new com.elsarix.extension.nativewebview.functions.webview.LoadStringFunction());
        functionMap.put("webView_stop", new com.elsarix.extension.nativewebview.functions.webview.StopFunction());
        functionMap.put("webView_reload", new com.elsarix.extension.nativewebview.functions.webview.ReloadFunction());
        functionMap.put("webView_evaluateJavascript", new com.elsarix.extension.nativewebview.functions.webview.EvaluateJavascriptFunction());
        functionMap.put("webView_drawViewPortToBitmapData", new com.elsarix.extension.nativewebview.functions.webview.DrawViewportToBitmapDataFunction());
        functionMap.put("webView_getCapturedViewport", new com.elsarix.extension.nativewebview.functions.webview.GetCapturedViewportFunction());
        functionMap.put("webView_pageDown", new com.elsarix.extension.nativewebview.functions.webview.PageDownFunction());
        functionMap.put("webView_pageUp", new com.elsarix.extension.nativewebview.functions.webview.PageUpFunction());
        functionMap.put("webView_scrollTo", new com.elsarix.extension.nativewebview.functions.webview.ScrollToFunction());
        functionMap.put("webView_scrollBy", new com.elsarix.extension.nativewebview.functions.webview.ScrollByFunction());
        functionMap.put("webView_isPrintSupported", new com.elsarix.extension.nativewebview.functions.webview.IsPrintSupportedFunction());
        functionMap.put("webView_print", new com.elsarix.extension.nativewebview.functions.webview.PrintFunction());
        functionMap.put("webView_shouldLoadLocation", new com.elsarix.extension.nativewebview.functions.webview.ShouldLoadLocationFunction());

        // Calls prefixed "browserView_" come from a separate browser function package; they check
        // support, prepare, open with a URL and close.
        functionMap.put( "browserView_isSupported",         new com.elsarix.extension.nativewebview.functions.browser.IsSupportedFunction() );
        functionMap.put( "browserView_prepare",             new com.elsarix.extension.nativewebview.functions.browser.PrepareFunction() );
        functionMap.put( "browserView_openWithUrl",         new com.elsarix.extension.nativewebview.functions.browser.OpenWithURLFunction() );
        functionMap.put( "browserView_close",               new com.elsarix.extension.nativewebview.functions.browser.CloseFunction() );


        return functionMap;
    }


    //      LIFECYCLE IMPLEMENTATION


    /**
     * Activity result callback
     *
     * @param requestCode The code used to launch the requesting activity
     * @param resultCode  The result code yielded by the request
     * @param data        The result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only logs; activity results are not acted on.
        Logger.d(TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode);
    }


    /**
     * Activity State Change callback
     *
     * @param state The state change that has occurred
     */
    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        // Logs the state name along with the current activity intent's action.
        Logger.d(TAG, "onActivityStateChanged( %s ) %s", state.name(), getActivity().getIntent().getAction());

        if (_controller != null)
        {
            // Each of the six handled states maps to the controller callback of the same name.
            switch (state)
            {
                case STARTED:
                    _controller.onStart();
                    break;
                case STOPPED:
                    _controller.onStop();
                    break;
                case PAUSED:
                    _controller.onPause();
                    break;
                case RESTARTED:
                    _controller.onRestart();
                    break;
                case DESTROYED:
                    _controller.onDestroy();
                    break;
                case RESUMED:
                    _controller.onResume();
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        // Only logs; configuration changes are not passed to the controller.
        Logger.d( TAG, "onConfigurationChanged()" );
    }
}
