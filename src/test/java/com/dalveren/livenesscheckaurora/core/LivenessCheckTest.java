/*
 * Runs the liveness processor and the GPS tracker under Robolectric, where the native library is
 * absent. It checks that the processor leaves its frame bank unchanged and that the tracker ends
 * up with no provider, no location and no binder.
 */
package com.dalveren.livenesscheckaurora.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivenessCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutNativeLibraryTheAuroraCheckLeavesFramesAlone() throws Exception {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FrameBank bank = new FrameBank(first);
        LivenessCheckProcessor processor = new LivenessCheckProcessor("{\"pid\":\"1\"}", bank, context);

        // The static load flag is false in the test JVM, so receiveFrames runs without the native
        // check.
        assertFalse(LivenessCheckProcessor.mLoadStaticLibSuccess);
        // A 4x4 frame at one and a half bytes per pixel: 4*4*3/2 = 24 bytes, with timestamp 42,
        // which must not reach the bank.
        processor.receiveFrames(new byte[4 * 4 * 3 / 2], 4, 4, 0, 42L);
        assertSame(first, bank.getFrame());
        assertFalse(bank.getFrameTimeStamp() == 42L);
    }

    @Test
    public void gpsTrackerWithoutItsHiddenProviderNamesHasNoProvider() {
        GPSTracker tracker = new GPSTracker(context);

        assertFalse(tracker.hasProvider);
        assertNull(tracker.lastLocation);
        assertNull(tracker.onBind(null));
    }
}
