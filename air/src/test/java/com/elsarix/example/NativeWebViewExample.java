/*
 * Drives the native web view extension the way an AIR host would, from one Robolectric test that
 * prints what it sees instead of asserting. run registers an activity with the AIR wrapper and
 * creates the extension's context. It then calls functions by name through call, building
 * ActionScript objects with object. The web view the extension adds is fetched from the
 * extension's static context, so the test can play the page's part with pageFinished and answer
 * script callbacks itself. Platform set-up comes before webView_create, each load comes before its
 * page-finished step, dispose comes last, and the dispatched events are printed at the end.
 */
package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/**
 * The AIR host example for the native web view: an activity with the AIR stage, the extension's
 * context, and the calls an AIR application makes, with the events it gets back. Robolectric's
 * WebView runs no script and fetches nothing, so where a page would answer, the example answers
 * through the web view's client as the page would; it also gives a page's URL as its title.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeWebViewExample
{
    /**
     * The extension's context, set once in run; call looks functions up in it.
     */
    private FREContext ctx;

    /**
     * Looks the function up by its ActionScript name in the context's function map and invokes it;
     * a name the context doesn't register gives a null lookup and a NullPointerException.
     */
    private FREObject call( String name, FREObject... args )
    {
        return ctx.getFunctions().get( name ).call( ctx, args );
    }

    /**
     * Builds an ActionScript Object from alternating name and value pairs: object("x", 0, "y",
     * 100) sets x and y as int properties. Values must be String, Boolean or Integer, since
     * anything else reaches the Integer cast and throws; an odd number of arguments fails on the
     * missing value.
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

    /** What the web view does when a page has loaded: its client is told, then the page's source comes back. */
    private static void pageFinished( WebView view, String url )
    {
        shadowOf( view ).getWebViewClient().onPageFinished( view, url );
        // Read after the client call, so the callback answered is the one that call left behind;
        // the answer is JSON-quoted, as evaluateJavascript results are.
        shadowOf( view ).getLastEvaluatedJavascriptCallback().onReceiveValue( "\"<html>...</html>\"" );
    }

    @Test
    public void run() throws Exception
    {
        // the host: an activity whose content holds the AIR stage
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // The view added here takes the content's first slot, so the web view that create adds
        // lands over it; the print below checks that the web view's parent is this content view.
        ViewGroup content = activity.findViewById( android.R.id.content );
        content.addView( new View( activity ) );
        // The extension reaches the activity through this wrapper singleton, so it is set before
        // the extension is created.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );

        FREExtension extension = new NativeWebViewExtension();
        extension.initialize();
        ctx = extension.createContext( "" );
        System.out.println( "isSupported " + call( "isSupported" ).getAsBool() + ", version " + call( "version" ).getAsString()
                + ", implementation " + call( "implementation" ).getAsString() );
        // The user agent given here is read back with webView_get_userAgent once the web view
        // exists.
        call( "initialisePlatform", object( "userAgent", "AIRHostExample/1.0" ) );

        FREObject options = object( "allowInlineMediaPlayback", true, "mediaPlaybackRequiresUserAction", true,
                "allowZooming", true, "allowScrolling", true, "scrollBarStyle", "default", "backgroundColour", 0xFFFFFF,
                "backgroundEnabled", true, "bounces", true, "cachePolicy", -1, "disableLongPressGestures", false,
                "geolocationEnabled", false, "geolocationUsageDescription", "", "linkTargetAction", "default" );
        // A 320x240 viewport placed 100 pixels down; the result is the new web view's numeric id,
        // passed back to every later call as idObject.
        FREObject idObject = call( "webView_create", object( "x", 0, "y", 100, "width", 320, "height", 240 ), options );
        int id = idObject.getAsInt();
        // Reaches the real WebView through the extension's static context, so the test can drive
        // its client and shadow.
        WebView view = NativeWebViewExtension.context.controller().getWebView( id ).webView();
        System.out.println( "web view " + id + " over the activity: " + (view.getParent() == content)
                + " at (" + view.getX() + ", " + view.getY() + ") " + view.getLayoutParams().width + "x" + view.getLayoutParams().height
                + ", user agent " + call( "webView_get_userAgent", idObject ).getAsString() );

        // a page string
        call( "webView_loadString", idObject, FREObject.newObject( "<html><head><title>Example</title></head><body><p>Hello</p></body></html>" ),
                FREObject.newObject( "https://example.org/" ), FREObject.newObject( "https://example.org/hello" ) );
        // Finishes the load at the URL passed as loadString's third argument, which the location
        // printed next should report.
        pageFinished( view, "https://example.org/hello" );
        System.out.println( "string: location " + call( "webView_get_location", idObject ).getAsString()
                + ", title " + call( "webView_get_title", idObject ).getAsString() );

        // a file this run makes
        File file = new File( activity.getCacheDir(), "example.html" );
        // Closing the writer before the load makes sure the whole page is on disk.
        try (FileWriter out = new FileWriter( file ))
        {
            out.write( "<html><head><title>File</title></head><body>" + "<p>line</p>".repeat( 50 ) + "</body></html>" );
        }
        // A file: URI; the wait loop below compares the reported location against this exact
        // string.
        String url = file.toURI().toString();
        // An empty array: no extra request headers.
        call( "webView_loadURL", idObject, FREObject.newObject( url ), new FREArray() );
        // Polls up to 100 times, 20 ms apart (about 2 s), running the main looper each round so
        // that work the load posted there gets done, until the web view reports the file's URL.
        for (int i = 0; i < 100 && !url.equals( call( "webView_get_location", idObject ).getAsString() ); i++)
        {
            Thread.sleep( 20 );
            shadowOf( Looper.getMainLooper() ).idle();
        }
        pageFinished( view, url );
        System.out.println( "file: location " + call( "webView_get_location", idObject ).getAsString()
                + ", title " + call( "webView_get_title", idObject ).getAsString()
                + ", status " + call( "webView_get_statusCode", idObject ).getAsInt() );

        // script: the page answers through the callback the web view was given
        call( "webView_evaluateJavascript", idObject, FREObject.newObject( "document.title" ) );
        // Answers the evaluation as the page would, with the title as a JSON string.
        shadowOf( view ).getLastEvaluatedJavascriptCallback().onReceiveValue( "\"File\"" );

        // Scrolls to y 40, then by 10 more, both without animation, so the printed y is 50 if both
        // are applied as given.
        call( "webView_scrollTo", idObject, FREObject.newObject( 0 ), FREObject.newObject( 40 ), FREObject.newObject( false ) );
        call( "webView_scrollBy", idObject, FREObject.newObject( 0 ), FREObject.newObject( 10 ), FREObject.newObject( false ) );
        System.out.println( "scrolled to y " + view.getScrollY() );

        // Captures first; the capture is then copied out into a 320x240 bitmap data matching the
        // web view's size.
        call( "webView_drawViewPortToBitmapData", idObject );
        FREBitmapData bitmapData = new FREBitmapData( 320, 240 );
        call( "webView_getCapturedViewport", idObject, bitmapData );
        // Reads the capture held by the controller to print its actual pixel size.
        Object captured = NativeWebViewExtension.context.controller().getWebView( id ).getCapturedViewport();
        System.out.println( "captured viewport " + ((android.graphics.Bitmap) captured).getWidth() + "x" + ((android.graphics.Bitmap) captured).getHeight() );

        call( "webView_dispose", idObject );
        // Prints whether dispose left the web view attached to the activity.
        System.out.println( "disposed; still over the activity: " + (view.getParent() != null) );

        // Each event is a code and its data string, in the order dispatched.
        for (String[] event : ctx.getDispatchedEvents())
        {
            System.out.println( "event " + event[0] + " " + event[1] );
        }
        // The context is disposed before the extension that made it.
        ctx.dispose();
        extension.dispose();
    }
}
