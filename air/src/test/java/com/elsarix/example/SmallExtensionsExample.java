/*
 * Each extension is handled by host in turn, with its own fresh context, so the events printed
 * under one extension never come from another. Before any of them, the activity is registered with
 * the AIR wrapper and a signed-in account with two achievements is set, which the game services
 * calls then act on.
 */
package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Plays the AIR runtime's part for the guava, kotlin, in-app update and game services extensions:
 * creates each extension by its class name and its context, calls its functions by their
 * ActionScript names and prints the results and the events dispatched. Run it with
 * mvn -pl air test -Dtest=SmallExtensionsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SmallExtensionsExample
{
    @Test
    public void run() throws Exception
    {
        // Registered first, since each extension finds the activity through this wrapper.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( Robolectric.buildActivity( Activity.class ).setup().get() );
        // the player signed in on this device, as the games stand-in is given it
        GoogleSignIn.setLastSignedInAccount( new GoogleSignInAccount( "auth-code", "id-token",
                new Achievement( "first_win", "First win", "Win a game", Achievement.STATE_HIDDEN, 0 ),
                new Achievement( "ten_games", "Ten games", "Play ten games", Achievement.STATE_REVEALED, 10 ) ) );

        host( "com.elsarix.extension.guava.GuavaExtension",
                new Object[] { "isSupported" }, new Object[] { "version" }, new Object[] { "implementation" } );
        host( "com.elsarix.extension.kotlin.KotlinExtension",
                new Object[] { "isSupported" }, new Object[] { "version" }, new Object[] { "implementation" } );
        // startAppUpdate follows checkAppUpdate, which in the in-app update test is what lets a
        // start go ahead.
        host( "com.elsarix.extension.inappbilling.InAppBilling",
                new Object[] { "version" }, new Object[] { "implementation" }, new Object[] { "inAppUpdates_isSupported" },
                new Object[] { "inAppUpdates_checkAppUpdate" }, new Object[] { "inAppUpdates_startAppUpdate", FREObject.newObject( true ) } );
        // Unlocks first_win, adds 3 steps to ten_games, loads the achievements, then gets and
        // clears a token.
        host( "com.elsarix.extension.gameservices.GameServicesExtension",
                new Object[] { "version" }, new Object[] { "implementation" },
                new Object[] { "achievements_unlock", FREObject.newObject( "first_win" ) },
                new Object[] { "achievements_increment", FREObject.newObject( "ten_games" ), FREObject.newObject( 3 ) },
                new Object[] { "achievements_load", FREObject.newObject( false ) },
                new Object[] { "auth_getToken", FREObject.newObject( "" ) },
                new Object[] { "auth_clearToken", FREObject.newObject( "" ) },
                new Object[] { "turnBasedMultiplayer_isSupported" } );
    }


    /** Each call is { ActionScript name, FREObject arguments... }. */
    private static void host( String extensionClass, Object[]... calls ) throws Exception
    {
        // Needs a no-argument constructor reachable here; a wrong class name or a failing
        // constructor throws out of run.
        FREExtension extension = (FREExtension) Class.forName( extensionClass ).getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext ctx = extension.createContext( "" );
        System.out.println( extensionClass );
        // Index of the first event not yet printed, kept across calls so each call prints only
        // what it added; after calls adding 0 and then 2 events, seen is 2.
        int seen = 0;
        for (Object[] call : calls)
        {
            // Everything after the name is an argument; an element that isn't an FREObject makes
            // arraycopy throw ArrayStoreException.
            FREObject[] args = new FREObject[call.length - 1];
            System.arraycopy( call, 1, args, 0, args.length );
            FREObject result = ctx.getFunctions().get( (String) call[0] ).call( ctx, args );
            // Runs what the call posted to the main looper, so events dispatched from there are
            // printed under this call.
            shadowOf( Looper.getMainLooper() ).idle();
            System.out.println( "  " + call[0] + " -> " + describe( result ) );
            List<String[]> events = ctx.getDispatchedEvents();
            for (; seen < events.size(); seen++)
            {
                System.out.println( "    event " + events.get( seen )[0] + " " + events.get( seen )[1] );
            }
        }
        ctx.dispose();
        extension.dispose();
    }


    /**
     * Tries string, then boolean, then number; each getter throws on a value of another type, so
     * the first that succeeds wins. Strings are quoted to tell "true" from true, whole numbers
     * print as doubles (3 as 3.0), and anything else is just object.
     */
    private static String describe( FREObject value )
    {
        if (value == null) return "null";
        try { return "\"" + value.getAsString() + "\""; } catch (Exception notString) { }
        try { return String.valueOf( value.getAsBool() ); } catch (Exception notBoolean) { }
        try { return String.valueOf( value.getAsDouble() ); } catch (Exception notNumber) { }
        return "object";
    }
}
