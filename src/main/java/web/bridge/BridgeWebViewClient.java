/*
 * Routes navigation inside a bridge-enabled WebView. shouldOverrideUrlLoading sorts each URL by
 * scheme: store links go to handleMarketUrl, intent: and android-app: links go to their parsers,
 * and scxender URLs go to the BridgeWebView. Other non-http schemes go to an external ACTION_VIEW
 * activity, and http(s) URLs fall to default handling. These handlers return true, so the WebView
 * does not load those URLs itself, though it may load a fallback or data URL instead. After an
 * external launch attempt, a view with no original URL has its hosting Activity finished. When
 * each page finishes, the bridge script is injected and queued startup messages are dispatched.
 */
package web.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import cn.bralaro.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logging.AppLogger;

public class BridgeWebViewClient extends WebViewClient {

    /**
     * The bridge view that receives return data and queue flushes; it need not be the same object
     * as the view argument passed to callbacks.
     */
    public BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        // This Uri is parsed before decoding; the non-http branch below launches this undecoded
        // Uri, not the decoded string.
        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();

        if(AppLogger.enabled)AppLogger.d("BridgeWebViewClient", "shouldOverrideUrlLoading url="+url +",scheme="+scheme);

        //		如果是intent://或android-app：//，開啟應用或跳轉市場，用戶指向
        //		打開app或跳轉到對應的市場。

        if (TextUtils.isEmpty(scheme)){
            // A URL without a scheme, such as a relative path, gets the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Store links are checked first, so a market URL is never parsed as an intent;
        // play.google.com https links also match here, though they would otherwise reach the http
        // default.
        if (isMarketScheme(scheme,url)) {
            return handleMarketUrl(view,url);
        }

        if (isIntentScheme(scheme)) {
            return handleIntentSchemeUrl(view,url);
        }

        // The android-app: parser needs API 22; on older devices such URLs fall through to the
        // generic non-http branch and are opened with ACTION_VIEW.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && isAndroidAppScheme(scheme)) {
            return handleAndroidAppSchemeUrl(view,url);
        }

        // Decoding lets percent-encoded bridge URLs match the prefixes below; if decoding throws,
        // the raw URL is kept and matched unchanged.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The more specific return/ prefix must be tested before the bare scheme prefix, or return
        // data would be treated as a queue flush.
        if (url.startsWith("scxender://return/")) { // 如果是返回数据
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith("scxender://")) {
            webView.flushMessageQueue();
            return true;
        }  else if(!url.startsWith("http")){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Only URLs starting with http, which covers https, reach the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The bridge script is injected on every finished page before queued startup messages are
        // dispatched; setting the list to null keeps later page loads from sending them again.
        JsBridgeScript.webViewLoadBridgeJs(view);

        if (webView.getStartupMessage() != null) {
            for (BridgeMessage m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean handleAndroidAppSchemeUrl(WebView view,String url){
        try {
            // The android-app: URL becomes a browsable intent with no explicit component or
            // selector, so it resolves by its action, data, category and package.
            Intent intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            String dataString = intent.getDataString();
            String action = intent.getAction();
            String anPackage = intent.getPackage();

            if(AppLogger.enabled)AppLogger.d("WebViewActivity", "url="+dataString + ",action="+action+",pkg="+anPackage);

            // With no data URI there is nothing to load in the view, so the intent itself is
            // launched.
            if (TextUtils.isEmpty(dataString)) {
                startActivityForIntent(intent,view);
                return true;
            }

            String scheme = intent.getScheme();

            // A store data URI goes to handleMarketUrl; any other data URI, such as an https page,
            // is loaded inside this WebView instead of launching the app.
            if(isMarketScheme(scheme,dataString)){
                return handleMarketUrl(view,dataString);
            }else{
                view.loadUrl(dataString);
            }

        } catch (Exception e) {
            // Parse failures and other errors are only printed; the URL still counts as handled.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Handles intent: URLs, where the browser_fallback_url extra decides between launching the
     * intent and loading a fallback.
     */
    private boolean handleIntentSchemeUrl(WebView view, String url){
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            String fallbackUrl = intent.getStringExtra("browser_fallback_url");

            String scheme = intent.getScheme();

            if(AppLogger.enabled)AppLogger.d("WebViewActivity", "fallbackUrl="+fallbackUrl + ",getDataString="+intent.getDataString() + ",getPackage="+intent.getPackage() +",getAction="+intent.getAction() +",getScheme="+scheme);

            // Without a fallback, the intent is launched through startActivityForIntent, which
            // swallows failures.
            if (TextUtils.isEmpty(fallbackUrl)) {
                startActivityForIntent(intent,view);
                return true;
            }

            // If the intent's own scheme starts with http, the fallback page is loaded and nothing
            // is launched.
            if (scheme != null && scheme.startsWith("http")) {
                view.loadUrl(fallbackUrl);
                return true;
            }

            String fallbackUrlScheme = Uri.parse(fallbackUrl).getScheme();

            // A store fallback goes to handleMarketUrl without first trying the intent.
            if (isMarketScheme(fallbackUrlScheme,fallbackUrl)) {
                return handleMarketUrl(view,fallbackUrl);
            }

            // Otherwise the intent is tried first, and the fallback page is loaded only when no
            // activity can handle it.
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                view.loadUrl(fallbackUrl);
                return true;
            }
            // The Activity is finished only after a successful launch, and only when the view has
            // no original URL.
            if (TextUtils.isEmpty(view.getOriginalUrl()) && view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean handleMarketUrl(WebView view,String url){

        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = Uri.parse(url);
        intent.setData(uri);

        try {
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // Clearing the package lets any handler of the same URI resolve it.
                intent.setPackage(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery()));
                    // If even the web URL has no handler, nothing is started, but the link still
                    // counts as handled.
                    if(i.resolveActivity(context.getPackageManager()) != null)
                        context.startActivity(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // This runs whether or not a launch succeeded: a view with no original URL has its
            // hosting Activity finished.
            if(TextUtils.isEmpty(view.getOriginalUrl())){
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        }

        return true;

    }

    private boolean isAndroidAppScheme(String scheme){
        return TextUtils.equals("android-app",scheme);
    }

    private boolean isIntentScheme(String scheme){
        return TextUtils.equals(scheme,"intent");
    }

    private boolean isMarketScheme(String scheme,String url){
        // Matches on the scheme or on fixed URL prefixes; url must be non-null, while a null
        // scheme simply fails the first test.
        return TextUtils.equals("market",scheme) || url.startsWith("https://play.google.com/") || url.startsWith("https://play.app.goo.gl/?");
    }

    /**
     * Launches the intent with any exception only printed, then applies the same
     * Activity-finishing rule as handleMarketUrl.
     */
    private void startActivityForIntent(Intent intent,WebView webView){
        Context context = webView.getContext();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(TextUtils.isEmpty(webView.getOriginalUrl())){
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        }
    }

}
