/*
 * Tests the in-app update calls of the billing context against Play's FakeAppUpdateManager. setUp
 * swaps the service's update handler for one built on the fake, so every call then reaches the
 * fake. Each test sets the fake's state, calls functions by their ActionScript names, runs the
 * main looper and reads the last dispatched event. A start is refused before any check and when
 * the check found no update on offer.
 */
package com.elsarix.extension.inappbilling.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBilling;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdatesTest
{
    private InAppBillingContext ctx;
    private FakeAppUpdateManager fake;

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        // Cast so the test can reach the controller and its service.
        ctx = (InAppBillingContext) new InAppBilling().createContext( "" );
        fake = new FakeAppUpdateManager( activity );
        // Replaced after the context exists, so from here on its update calls go to the fake.
        ctx.controller().service()._inAppUpdates = new InAppUpdates( ctx, fake );
    }

    @After
    public void tearDown()
    {
        ctx.dispose();
    }

    private FREObject call( String name, FREObject... args )
    {
        FREObject result = ctx.getFunctions().get( name ).call( ctx, args );
        // Idling the main looper lets listeners posted there dispatch their events before
        // lastEvent reads them.
        shadowOf( Looper.getMainLooper() ).idle();
        return result;
    }

    private String[] lastEvent()
    {
        List<String[]> events = ctx.getDispatchedEvents();
        // Throws if nothing has been dispatched yet.
        return events.get( events.size() - 1 );
    }

    @Test
    public void checkThenImmediateUpdateOpensPlaysFlow() throws Exception
    {
        assertEquals( "8.0", call( "version" ).getAsString() );
        assertEquals( "Android", call( "implementation" ).getAsString() );
        assertTrue( call( "inAppUpdates_isSupported" ).getAsBool() );
        // Version code 42, which the check event then reports as availableVersionCode.
        fake.setUpdateAvailable( 42 );

        assertTrue( call( "inAppUpdates_checkAppUpdate" ).getAsBool() );
        assertEquals( "appupdate:check:success", lastEvent()[0] );
        assertEquals( 42, new JSONObject( lastEvent()[1] ).getInt( "availableVersionCode" ) );

        // true asks for the immediate flow, which the fake then shows.
        assertTrue( call( "inAppUpdates_startAppUpdate", FREObject.newObject( true ) ).getAsBool() );
        assertTrue( fake.isImmediateFlowVisible() );
        // Reports the flow's result back as the system would, with the extension's own request
        // code; RESULT_OK gives the start success event.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( InAppUpdates.RC_APP_UPDATE, Activity.RESULT_OK, null );
        assertEquals( "appupdate:start:success", lastEvent()[0] );
    }

    @Test
    public void startRefusesWithoutAnUpdateCheckedOnOffer() throws Exception
    {
        // No check has been made yet, so there is no update to start.
        assertFalse( call( "inAppUpdates_startAppUpdate", FREObject.newObject( true ) ).getAsBool() );
        fake.setUpdateNotAvailable();
        call( "inAppUpdates_checkAppUpdate" );
        // The check found nothing on offer, so a flexible start is refused too.
        assertFalse( call( "inAppUpdates_startAppUpdate", FREObject.newObject( false ) ).getAsBool() );
        // a missing argument is an error: the caller gets null
        fake.setUpdateAvailable( 2 );
        call( "inAppUpdates_checkAppUpdate" );
        assertNull( call( "inAppUpdates_startAppUpdate" ) );
    }

    @Test
    public void flexibleUpdateInstallsOnceDownloaded() throws Exception
    {
        fake.setUpdateAvailable( 7 );
        call( "inAppUpdates_checkAppUpdate" );
        // false asks for the flexible flow, where the fake shows its confirmation dialog first.
        assertTrue( call( "inAppUpdates_startAppUpdate", FREObject.newObject( false ) ).getAsBool() );
        assertTrue( fake.isConfirmationDialogVisible() );
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        // Lets the download-complete state reach the extension, which then starts the install that
        // the fake shows as its splash screen.
        shadowOf( Looper.getMainLooper() ).idle();
        assertTrue( fake.isInstallSplashScreenVisible() );
    }
}
