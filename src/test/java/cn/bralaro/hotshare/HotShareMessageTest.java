/*
 * Checks that HotShareMessage.generateUniqueFlag returns the same flag for the same path and
 * numbers, and a different flag when any one of its three arguments changes.
 */
package cn.bralaro.hotshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotShareMessageTest {

    @Test
    public void theUniqueFlagChangesWithPathTimeAndSize() {
        String flag = HotShareMessage.generateUniqueFlag("/sdcard/a.apk", 1024, 1700000000000L);
        assertEquals(flag, HotShareMessage.generateUniqueFlag("/sdcard/a.apk", 1024, 1700000000000L));
        assertNotEquals(flag, HotShareMessage.generateUniqueFlag("/sdcard/b.apk", 1024, 1700000000000L));
        // The numeric arguments differ by only one here, so the flag must depend on their exact
        // values.
        assertNotEquals(flag, HotShareMessage.generateUniqueFlag("/sdcard/a.apk", 1024, 1700000000001L));
        assertNotEquals(flag, HotShareMessage.generateUniqueFlag("/sdcard/a.apk", 1025, 1700000000000L));
    }
}
