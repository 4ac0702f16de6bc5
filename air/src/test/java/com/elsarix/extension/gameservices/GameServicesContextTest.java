/*
 * Checks the game services context against an account set through GoogleSignIn's static
 * last-signed-in account. It covers achievements being unlocked, stepped and loaded, the
 * achievements screen closing, token fetch and clear, and the signed-out case. Each test gets a
 * new activity and context, and results arrive as dispatched events, read through lastEvent after
 * call has run the main looper. tearDown clears the static account so each test starts from its
 * own setUp.
 */
package com.elsarix.extension.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAcheivements;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesContextTest
{
    private Activity activity;
    private FREContext ctx;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity( Activity.class ).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        // Two achievements: "first" hidden, and "ten" revealed, whose last argument is 10, the
        // step count that unlocks it below.
        GoogleSignIn.setLastSignedInAccount( new GoogleSignInAccount( "code-1", "token-1",
                new Achievement( "first", "First", "Play once", Achievement.STATE_HIDDEN, 0 ),
                new Achievement( "ten", "Ten", "Play ten times", Achievement.STATE_REVEALED, 10 ) ) );
        ctx = new GameServicesExtension().createContext( "" );
    }

    @After
    public void tearDown()
    {
        ctx.dispose();
        // The account is static, so it is cleared to keep it from reaching other tests.
        GoogleSignIn.setLastSignedInAccount( null );
    }

    private FREObject call( String name, FREObject... args )
    {
        // Idling the main looper after each call lets results posted there turn into events before
        // the test reads them.
        FREObject result = ctx.getFunctions().get( name ).call( ctx, args );
        shadowOf( Looper.getMainLooper() ).idle();
        return result;
    }

    private String[] lastEvent()
    {
        List<String[]> events = ctx.getDispatchedEvents();
        // The newest event; with none dispatched the index is -1 and get throws.
        return events.get( events.size() - 1 );
    }

    @Test
    public void achievementsAreUnlockedIncrementedAndLoaded() throws Exception
    {
        assertEquals( "1.0", call( "version" ).getAsString() );
        assertEquals( "Android", call( "implementation" ).getAsString() );
        assertTrue( call( "achievements_isSupported" ).getAsBool() );
        call( "achievements_unlock", FREObject.newObject( "first" ) );
        // Steps add up: 3 then 4 gives the 7 current steps checked below, short of 10, so "ten"
        // stays revealed.
        call( "achievements_increment", FREObject.newObject( "ten" ), FREObject.newObject( 3 ) );
        call( "achievements_increment", FREObject.newObject( "ten" ), FREObject.newObject( 4 ) );

        call( "achievements_load", FREObject.newObject( true ) );
        assertEquals( "achievements:loaded", lastEvent()[0] );
        // The event data is JSON whose achievements array keeps the account's order: "first" at 0,
        // "ten" at 1.
        JSONArray loaded = new JSONObject( lastEvent()[1] ).getJSONArray( "achievements" );
        assertEquals( 2, loaded.length() );
        assertEquals( Achievement.STATE_UNLOCKED, loaded.getJSONObject( 0 ).getInt( "state" ) );
        assertEquals( 7, loaded.getJSONObject( 1 ).getInt( "currentSteps" ) );
        assertEquals( Achievement.STATE_REVEALED, loaded.getJSONObject( 1 ).getInt( "state" ) );

        // Setting the steps to 10 reaches the count given in setUp, so the next load reports "ten"
        // unlocked.
        call( "achievements_setSteps", FREObject.newObject( "ten" ), FREObject.newObject( 10 ) );
        call( "achievements_load", FREObject.newObject( false ) );
        JSONObject ten = new JSONObject( lastEvent()[1] ).getJSONArray( "achievements" ).getJSONObject( 1 );
        assertEquals( Achievement.STATE_UNLOCKED, ten.getInt( "state" ) );
        assertFalse( call( "achievements_canReset" ).getAsBool() );
    }

    @Test
    public void achievementsUiReportsItsClosing()
    {
        call( "achievements_displayUI" );
        // The screen is started for a result with the extension's request code, which is then
        // handed to the wrapper's onActivityResult.
        assertEquals( GooglePlayAcheivements.RC_DISPLAY_ACHIEVEMENTS_UI, shadowOf( activity ).getNextStartedActivityForResult().requestCode );
        // Even a cancelled result counts as the screen closing.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlayAcheivements.RC_DISPLAY_ACHIEVEMENTS_UI, Activity.RESULT_CANCELED, null );
        assertEquals( "achievements:ui:closed", lastEvent()[0] );
    }

    @Test
    public void authTokenIsGotAndCleared() throws Exception
    {
        assertTrue( call( "auth_getToken", FREObject.newObject( "" ) ).getAsBool() );
        assertEquals( "auth:token:success", lastEvent()[0] );
        assertEquals( "token-1", new JSONObject( lastEvent()[1] ).getString( "idToken" ) );

        // Makes AsyncTask work run at once on the calling thread, so whatever the clear starts has
        // finished when auth_clearToken returns.
        ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
        assertTrue( call( "auth_clearToken", FREObject.newObject( "" ) ).getAsBool() );
        call( "auth_getToken", FREObject.newObject( "" ) );
        // After the clear the id token is empty, while the auth code from setUp remains.
        assertEquals( "", new JSONObject( lastEvent()[1] ).getString( "idToken" ) );
        assertEquals( "code-1", new JSONObject( lastEvent()[1] ).getString( "authCode" ) );
        assertFalse( call( "auth_clearToken", FREObject.newObject( "" ) ).getAsBool() );
    }

    @Test
    public void signedOutPlayerGetsErrorsAndNoAchievements() throws Exception
    {
        GoogleSignIn.setLastSignedInAccount( null );
        assertFalse( call( "auth_getToken", FREObject.newObject( "" ) ).getAsBool() );
        assertEquals( "auth:token:error", lastEvent()[0] );
        assertEquals( -1, new JSONObject( lastEvent()[1] ).getInt( "errorCode" ) );
        call( "achievements_load", FREObject.newObject( true ) );
        // Only the token error from above has been dispatched: loading achievements with no
        // account adds no event.
        assertEquals( 1, ctx.getDispatchedEvents().size() );
        assertFalse( call( "turnBasedMultiplayer_isSupported" ).getAsBool() );

        // An account with neither auth code nor id token: the call returns true, yet the event
        // carries error code -2, unlike the -1 for no account.
        GoogleSignIn.setLastSignedInAccount( new GoogleSignInAccount( null, null ) );
        assertTrue( call( "auth_getToken", FREObject.newObject( "" ) ).getAsBool() );
        assertEquals( -2, new JSONObject( lastEvent()[1] ).getInt( "errorCode" ) );
    }
}
