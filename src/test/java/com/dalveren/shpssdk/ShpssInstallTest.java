/*
 * Checks what the install singleton's custom data holds after init and report under Robolectric:
 * exactly two values, an empty string and null, without looking at their keys.
 */
package com.dalveren.shpssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShpssInstallTest {

    @Test
    public void withoutTheSecurityEngineCustomDataHoldsAnEmptyTokenAndNoDeviceData() {
        ShpssInstall install = ShpssInstall.getInstance();
        install.init("Example.COM/report", "token");
        install.report();

        Map<String, Object> data = install.getCustomData();
        // Copied into a list because only the values matter, not which key holds each one.
        List<Object> values = new ArrayList<>(data.values());
        assertEquals(2, values.size());
        assertTrue(values.contains(""));
        assertTrue(values.contains(null));
    }
}
