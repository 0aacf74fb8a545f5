/*
 * Checks that RoamingDetector reports the roaming flag of the system TelephonyManager, which is
 * false by default and true once the shadow sets it. The flag is set after the detector exists,
 * which shows the value is read on each call and not only at construction.
 */
package com.dalveren.telephony;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoamingDetectorTest {

    @Test
    public void reportsTheNetworkRoamingState() {
        Context context = RuntimeEnvironment.getApplication();
        RoamingDetector detector = new RoamingDetector(context);
        assertFalse(detector.isRoaming());
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        assertTrue(detector.isRoaming());
    }
}
