/*
 * Opens WebViewActivity under Robolectric and drives its BridgeWebViewClient by hand. It checks
 * two things: the message round trip between the app and the page through evaluated JavaScript and
 * bridge URLs, and how intent and market links are turned into started activities or loaded
 * fallbacks. The page's side is played by reading `getLastEvaluatedJavascript` and by calling
 * `shouldOverrideUrlLoading` with the URLs the page would load.
 */
package web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import cn.bralaro.jsbridge.BridgeWebView;
import cn.bralaro.ui.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest {

    /**
     * The start of the JavaScript call that hands one app message to the page.
     */
    private static final String TO_PAGE = "WebViewJavascriptBridge._handleMessageFromNative(";

    private WebViewActivity activity;
    private BridgeWebView view;
    private ShadowWebView page;
    private BridgeWebViewClient client;

    @Before
    public void openPage() {
        Intent intent = new Intent().putExtra("url", "https://example.com/");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The bridge view is the first child of the activity's content frame.
        view = (BridgeWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page = shadowOf(view);
        client = (BridgeWebViewClient) page.getWebViewClient();
    }

    @Test
    public void appMessageReachesThePageAndItsAnswerComesBack() throws Exception {
        String[] answer = new String[1];
        view.send("hello", data -> answer[0] = data);
        // Before the page has finished loading, the message is only queued and no JavaScript runs.
        assertNull(page.getLastEvaluatedJavascript());

        client.onPageFinished(view, "https://example.com/");
        String call = page.getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith(TO_PAGE));
        // Dropping the prefix and the last two characters leaves the JSON message.
        JSONObject message = new JSONObject(call.substring(TO_PAGE.length(), call.length() - 2));
        assertEquals("hello", message.getString("data"));

        assertTrue(client.shouldOverrideUrlLoading(view, "scxender://__QUEUE_MESSAGE__/"));
        // The queue signal makes the client ask the page for its queued messages.
        assertEquals("WebViewJavascriptBridge._fetchQueue();", page.getLastEvaluatedJavascript());
        String queue = new JSONArray().put(new JSONObject().put("responseId", message.getString("callbackId"))
                .put("responseData", "hi / there")).toString();
        // The page's answer comes back URL-encoded in the path; the "/" inside the data checks
        // that decoding keeps it, and the responseId routes it to the send callback.
        assertTrue(client.shouldOverrideUrlLoading(view, "scxender://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
        assertEquals("hi / there", answer[0]);

        view.send("later");
        // Once the page has loaded, a send is evaluated at once.
        assertTrue(page.getLastEvaluatedJavascript().contains("\"later\""));
    }

    @Test
    public void appLinksGoToAnIntentOrTheirFallback() {
        ShadowActivity shadow = shadowOf(activity);
        client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        Intent scan = shadow.getNextStartedActivity();
        assertEquals("zxing://scan/", scan.getDataString());
        assertEquals("com.example.scanner", scan.getPackage());

        client.shouldOverrideUrlLoading(view, "intent://x/#Intent;scheme=https;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fhelp;end");
        // The test expects the view to load the decoded browser_fallback_url.
        assertEquals("https://example.com/help", page.getLastLoadedUrl());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        handles(packages, new ComponentName("com.example.browser", "Browser"), "https");
        client.shouldOverrideUrlLoading(view, "market://details?id=com.example.app");
        // Once an activity handles https, a market link opens as the store's web URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", shadow.getNextStartedActivity().getDataString());

        handles(packages, new ComponentName("com.android.vending", "Store"), "market");
        client.shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=exampleapp;S.browser_fallback_url=market%3A%2F%2Fdetails%3Fid%3Dcom.example.app;end");
        Intent store = shadow.getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        // Once the store app handles "market", the fallback market link goes to that app's
        // package.
        assertEquals("market://details?id=com.example.app", store.getDataString());
    }

    private static void handles(ShadowPackageManager packages, ComponentName component, String scheme) {
        // A VIEW filter with the DEFAULT category and the given scheme is what lets the component
        // resolve links of that scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }
}
