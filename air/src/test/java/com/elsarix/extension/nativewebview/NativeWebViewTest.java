/*
 * Tests the native web view the way AIR drives it, calling each function by name from the
 * context's function map with FREObject arguments built by call and object. Every test gets a
 * fresh Robolectric activity registered with the AIR activity wrapper and a new context, which is
 * disposed afterwards. Assertions reach through the extension's static context and controller to
 * the Android WebView behind a view id, then read Robolectric's shadow of it. Page loads are
 * finished by hand through finishPage. Results are read back from the functions' return values or
 * from the most recent dispatched event of a given code.
 */
package com.elsarix.extension.nativewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.net.CookieHandler;
import java.net.URI;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.List;

/** The native web view as AIR drives it: by name through the context's function map. */
@RunWith(RobolectricTestRunner.class)
public class NativeWebViewTest
{
    private Activity activity;
    private FREContext ctx;

    @Before
    public void setUp()
    {
        // The activity has to be registered with the wrapper before createContext, because created
        // views are added over the activity's content view.
        activity = Robolectric.buildActivity( Activity.class ).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        ctx = new NativeWebViewExtension().createContext( "" );
    }

    @After
    public void tearDown()
    {
        // Disposing the context after each test keeps views and ids from leaking into the next
        // test.
        ctx.dispose();
    }

    private FREObject call( String name, Object... args ) throws Exception
    {
        FREObject[] objects = new FREObject[ args.length ];
        for (int i = 0; i < args.length; i++)
        {
            Object a = args[i];
            // An FREObject is passed through unchanged, and Strings and Booleans are wrapped;
            // anything else has to be an Integer, or the cast throws.
            objects[i] = a instanceof FREObject ? (FREObject) a
                    : a instanceof String ? FREObject.newObject( (String) a )
                    : a instanceof Boolean ? FREObject.newObject( (Boolean) a )
                    : FREObject.newObject( (Integer) a );
        }
        return ctx.getFunctions().get( name ).call( ctx, objects );
    }

    /**
     * Arguments come in name, value pairs, so an odd count throws on namesAndValues[i + 1]. Values
     * can only be String, Boolean or Integer, so a nested object has to be passed separately
     * rather than set as a property here.
     */
    private static FREObject object( Object... namesAndValues ) throws Exception
    {
        FREObject o = FREObject.newObject( "Object", null );
        for (int i = 0; i < namesAndValues.length; i += 2)
        {
            Object v = namesAndValues[i + 1];
            o.setProperty( (String) namesAndValues[i], v instanceof String ? FREObject.newObject( (String) v )
                    : v instanceof Boolean ? FREObject.newObject( (Boolean) v ) : FREObject.newObject( (Integer) v ) );
        }
        return o;
    }

    private FREObject create( int x, int y, int width, int height ) throws Exception
    {
        // These are the create options each test uses; only the viewport differs from test to
        // test.
        FREObject options = object( "allowInlineMediaPlayback", true, "mediaPlaybackRequiresUserAction", true,
                "allowZooming", false, "allowScrolling", true, "scrollBarStyle", "default", "backgroundColour", 0xFFFFFF,
                "backgroundEnabled", true, "bounces", false, "cachePolicy", -1, "disableLongPressGestures", false,
                "geolocationEnabled", false, "geolocationUsageDescription", "", "linkTargetAction", "default" );
        return call( "webView_create", object( "x", x, "y", y, "width", width, "height", height ), options );
    }

    private WebView webView( int id )
    {
        return NativeWebViewExtension.context.controller().getWebView( id ).webView();
    }

    /**
     * Scans from newest to oldest, so the payload returned is that of the latest event with this
     * code, or null when there is none.
     */
    private String lastEvent( String code ) throws Exception
    {
        List<String[]> events = ctx.getDispatchedEvents();
        for (int i = events.size() - 1; i >= 0; i--)
        {
            if (events.get( i )[0].equals( code )) return events.get( i )[1];
        }
        return null;
    }

    /** What WebView does when a page has loaded: the client is told, then the page's source comes back from script. */
    private void finishPage( int id, String url )
    {
        // The extension asks for the page source by script after onPageFinished, and the callback
        // is answered with a JSON-quoted string, as evaluateJavascript returns it.
        ShadowWebView shadow = shadowOf( webView( id ) );
        shadow.getWebViewClient().onPageFinished( webView( id ), url );
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue( "\"<html></html>\"" );
    }

    @Test
    public void createdViewLiesOverTheActivityAtItsViewportUntilDisposed() throws Exception
    {
        // Ids start at 1 and go up with each create.
        int id = create( 10, 20, 300, 200 ).getAsInt();
        assertEquals( 1, id );
        assertEquals( 2, create( 0, 0, 50, 50 ).getAsInt() );

        View view = webView( id );
        // The view is a child of the activity's content view, placed by its x and y and sized
        // through its layout params.
        assertSame( activity.findViewById( android.R.id.content ), view.getParent() );
        assertEquals( 10f, view.getX(), 0 );
        assertEquals( 20f, view.getY(), 0 );
        assertEquals( 300, view.getLayoutParams().width );
        assertEquals( 200, view.getLayoutParams().height );

        call( "webView_set_viewPort", id, object( "x", 5, "y", 6, "width", 70, "height", 80 ) );
        assertEquals( 5f, view.getX(), 0 );
        assertEquals( 80, view.getLayoutParams().height );
        FREObject viewPort = call( "webView_get_viewPort", id );
        assertEquals( 70, viewPort.getProperty( "width" ).getAsInt() );

        call( "webView_set_visible", id, false );
        // Hiding the view detaches it from its parent; it is not simply set invisible.
        assertNull( view.getParent() );
        assertFalse( call( "webView_get_visible", id ).getAsBool() );

        call( "webView_dispose", id );
        assertNull( NativeWebViewExtension.context.controller().getWebView( id ) );
        // Once id 1 has been disposed, it is handed out again, while id 2 is still live.
        assertEquals( 1, create( 0, 0, 10, 10 ).getAsInt() );
    }

    @Test
    public void loadsSetLocationAndDispatchStartAndFinish() throws Exception
    {
        int id = create( 0, 0, 100, 100 ).getAsInt();

        String html = "<html><head><title>T</title></head><body>hi</body></html>";
        // The base URL is what the WebView loads against; the third argument is the location that
        // the complete event and webView_get_location report.
        call( "webView_loadString", id, html, "https://example.org/dir/", "https://example.org/page" );
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf( webView( id ) ).getLastLoadDataWithBaseURL();
        assertEquals( html, loaded.data );
        assertEquals( "https://example.org/dir/", loaded.baseUrl );
        // The source is available as soon as the string has been loaded, before the page finishes.
        assertEquals( html, call( "webView_get_htmlSource", id ).getAsString() );
        finishPage( id, "https://example.org/page" );
        assertEquals( "https://example.org/page", new JSONObject( lastEvent( "complete" ) ).getString( "requestURL" ) );
        assertEquals( "https://example.org/page", call( "webView_get_location", id ).getAsString() );
        // Robolectric's WebView titles a page with its URL
        assertEquals( "https://example.org/page", call( "webView_get_title", id ).getAsString() );

        FREArray headers = new FREArray( object( "name", "X-Test", "value", "1" ) );
        // The headers array of name/value objects reaches the WebView as a map, here {X-Test=1}.
        call( "webView_loadURL", id, "https://example.org/next", headers );
        assertEquals( "https://example.org/next", new JSONObject( lastEvent( "locationChange" ) ).getString( "requestURL" ) );
        assertEquals( Collections.singletonMap( "X-Test", "1" ), shadowOf( webView( id ) ).getLastAdditionalHttpHeaders() );
        finishPage( id, "https://example.org/next" );
        assertEquals( "https://example.org/next", new JSONObject( lastEvent( "complete" ) ).getString( "requestURL" ) );
        assertEquals( "https://example.org/next", call( "webView_get_location", id ).getAsString() );
        assertEquals( 200, call( "webView_get_statusCode", id ).getAsInt() );

        // a file URL is read by the extension and loaded from its folder, in place of the last page
        File file = new File( activity.getCacheDir(), "page.html" );
        try (FileWriter out = new FileWriter( file )) { out.write( "<p>file</p>" ); }
        String url = file.toURI().toString();
        call( "webView_loadURL", id, url, new FREArray() );
        assertEquals( url, new JSONObject( lastEvent( "locationChange" ) ).getString( "requestURL" ) );
        // The file's load comes in asynchronously. The loop sleeps and drains the main looper up
        // to 100 times, about 2 s, until a new load record replaces the earlier one, which is
        // compared by identity.
        for (int i = 0; i < 100 && shadowOf( webView( id ) ).getLastLoadDataWithBaseURL() == loaded; i++)
        {
            Thread.sleep( 20 );
            shadowOf( Looper.getMainLooper() ).idle();
        }
        loaded = shadowOf( webView( id ) ).getLastLoadDataWithBaseURL();
        // The loaded text ends with a newline that the written file lacks.
        assertEquals( "<p>file</p>\n", loaded.data );
        assertEquals( file.getParentFile().toURI().toString(), loaded.baseUrl );
        assertEquals( url, call( "webView_get_location", id ).getAsString() );
    }

    @Test
    public void backAndForwardFollowTheHistory() throws Exception
    {
        int id = create( 0, 0, 100, 100 ).getAsInt();
        assertFalse( call( "webView_canGoBack", id ).getAsBool() );
        // The entries go straight into the shadow's history, without loading any pages.
        shadowOf( webView( id ) ).pushEntryToHistory( "https://example.org/a" );
        shadowOf( webView( id ) ).pushEntryToHistory( "https://example.org/b" );

        assertTrue( call( "webView_canGoBack", id ).getAsBool() );
        assertFalse( call( "webView_canGoForward", id ).getAsBool() );
        call( "webView_historyBack", id );
        assertEquals( "https://example.org/a", call( "webView_get_location", id ).getAsString() );
        assertTrue( call( "webView_canGoForward", id ).getAsBool() );
        call( "webView_historyForward", id );
        assertEquals( "https://example.org/b", call( "webView_get_location", id ).getAsString() );
    }

    @Test
    public void linksWaitForShouldLoadLocation() throws Exception
    {
        int id = create( 0, 0, 100, 100 ).getAsInt();
        call( "webView_loadURL", id, "https://example.org/a", new FREArray() );
        WebViewClient client = shadowOf( webView( id ) ).getWebViewClient();

        // Returning true keeps the WebView from following the link itself. The extension
        // dispatches locationChanging with the current and requested URLs and waits for the app's
        // answer.
        assertTrue( client.shouldOverrideUrlLoading( webView( id ), "https://example.org/b" ) );
        JSONObject changing = new JSONObject( lastEvent( "locationChanging" ) );
        assertEquals( "https://example.org/a", changing.getString( "currentURL" ) );
        assertEquals( "https://example.org/b", changing.getString( "requestURL" ) );

        // A false answer leaves the last loaded URL at a, and a true answer then loads b.
        call( "webView_shouldLoadLocation", id, false );
        assertEquals( "https://example.org/a", shadowOf( webView( id ) ).getLastLoadedUrl() );
        call( "webView_shouldLoadLocation", id, true );
        assertEquals( "https://example.org/b", shadowOf( webView( id ) ).getLastLoadedUrl() );

        // a page's message to the app is not a link
        assertTrue( client.shouldOverrideUrlLoading( webView( id ), "airbridge:hello" ) );
        assertEquals( "hello", new JSONObject( lastEvent( "javascriptMessage" ) ).getString( "message" ) );
        assertEquals( "https://example.org/b", shadowOf( webView( id ) ).getLastLoadedUrl() );
    }

    @Test
    public void capturedViewportHasTheViewsSize() throws Exception
    {
        int id = create( 0, 0, 40, 30 ).getAsInt();
        call( "webView_drawViewPortToBitmapData", id );
        // Capture is reported by an event that carries the view's id.
        assertEquals( 1, new JSONObject( lastEvent( "drawViewportComplete" ) ).getInt( "id" ) );

        // The bitmap, at 50 by 40, is larger than the 40 by 30 view, and it is prefilled with -1
        // so that pixels the capture leaves alone can be told apart.
        FREBitmapData bitmapData = new FREBitmapData( 50, 40 );
        bitmapData.acquire();
        IntBuffer bits = bitmapData.getBits().asIntBuffer();
        while (bits.hasRemaining()) bits.put( -1 );
        bitmapData.release();

        call( "webView_getCapturedViewport", id, bitmapData );
        bitmapData.acquire();
        bits = bitmapData.getBits().asIntBuffer();
        // Index 29 * 50 + 39 is row 29, column 39 of the 50-wide bitmap, which is the last pixel
        // of the view's 40 by 30 area.
        assertEquals( 0, bits.get( 29 * 50 + 39 ) );   // inside the view: its (empty) drawing
        assertEquals( -1, bits.get( 29 * 50 + 40 ) );  // right of it: untouched
        assertEquals( -1, bits.get( 30 * 50 ) );       // below it: untouched
        bitmapData.release();
    }

    @Test
    public void cookiesForTheLocationAreReadBackAndRemoved() throws Exception
    {
        int id = create( 0, 0, 100, 100 ).getAsInt();
        call( "webView_loadURL", id, "https://example.org/a", new FREArray() );
        // With no cookies stored for the location, the result is an empty JSON object.
        assertEquals( "{}", call( "webView_get_cookies", id ).getAsString() );

        // as a connection of the extension stores a response's cookies
        URI uri = new URI( "https://example.org/a" );
        // The stored value of "b=x=y" is read back as "x=y", so a cookie is split only at its
        // first '='.
        CookieHandler.getDefault().put( uri, Collections.singletonMap( "Set-Cookie", java.util.Arrays.asList( "a=1", "b=x=y" ) ) );
        JSONObject cookies = new JSONObject( call( "webView_get_cookies", id ).getAsString() );
        assertEquals( "1", cookies.getString( "a" ) );
        assertEquals( "x=y", cookies.getString( "b" ) );
        // The default handler sends the stored cookie back in a Cookie header for the same URI.
        assertTrue( CookieHandler.getDefault().get( uri, Collections.<String, List<String>>emptyMap() ).get( "Cookie" ).get( 0 ).contains( "a=1" ) );

        call( "cookieManager_removeAllCookies" );
        // Removal finishes only after the main looper has run.
        shadowOf( Looper.getMainLooper() ).idle();
        assertEquals( "{}", call( "webView_get_cookies", id ).getAsString() );
    }

    @Test
    public void anyKeyFailsTheLicenceCheckAndGatedFunctionsRefuse() throws Exception
    {
        int id = create( 0, 0, 100, 100 ).getAsInt();
        // vV2 returns false for this key; after that, the functions used below refuse.
        assertFalse( call( "vV2", "any-key", 0 ).getAsBool() );

        // A refused create returns null rather than an id.
        assertNull( create( 0, 0, 100, 100 ) );
        assertNull( call( "webView_get_location", id ) );
        assertNull( call( "webView_get_title", id ) );
        call( "webView_loadURL", id, "https://example.org/a", new FREArray() );
        // A refused load reaches nothing, so the WebView has no loaded URL.
        assertNull( shadowOf( webView( id ) ).getLastLoadedUrl() );
        call( "webView_set_visible", id, false );
        // A refused set_visible leaves the view attached.
        assertTrue( webView( id ).getParent() != null );
    }
}
