/*
 * Checks two static helpers of CreateApFailedReason: which hotspot failure reasons allow a
 * fallback to Wi-Fi Direct, and how exception text, or null, maps back to a reason constant and a
 * description.
 */
package cn.bralaro.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionFailureTest {

    @Test
    public void failedHotspotFallsBackToWifiDirectOnlyForItsReasons() {
        assertTrue(CreateApFailedReason.errorTypeCanDoWifiDirect(CreateApFailedReason.createTimeoutReason(true, false)));
        assertTrue(CreateApFailedReason.errorTypeCanDoWifiDirect(CreateApFailedReason.CREATE_AP_FAILED_TYPE_GENERIC));
        assertFalse(CreateApFailedReason.errorTypeCanDoWifiDirect(CreateApFailedReason.createTimeoutReason(true)));
        // A null reason is refused rather than throwing.
        assertFalse(CreateApFailedReason.errorTypeCanDoWifiDirect(null));
        assertEquals(33, CreateApFailedReason.createTimeoutReason(true, false).getCode());
    }

    @Test
    public void exceptionTextMapsBackToItsReason() {
        assertEquals(CreateApFailedReason.CREATE_AP_FAILED_TYPE_INVOCATION_TARGET,
                CreateApFailedReason.findInstanceByDescription("InvocationTargetException"));
        // Matching finds the exception name inside longer text, here a qualified class name
        // followed by a message.
        assertEquals(CreateApFailedReason.CREATE_AP_FAILED_TYPE_EXCEPTION_LOCATION_MODE,
                CreateApFailedReason.findInstanceByDescription("x.LocationModeException: off"));
        // Null text falls back to the general exception reason, and the reverse lookup gives an
        // empty string for null.
        assertEquals(CreateApFailedReason.CREATE_AP_FAILED_TYPE_EXCEPTION, CreateApFailedReason.findInstanceByDescription(null));
        assertEquals("", CreateApFailedReason.findDescription(null));
    }
}
