/*
 * Checks the liveness processor under Robolectric, where its native library is not loaded. One
 * test feeds a frame to a processor built on a FrameBank, then stops and releases it, and expects
 * the bank's first bitmap to be unchanged. The other test writes a PNG to the cache dir and reads
 * it back through the static loader.
 */
package com.dalveren.silentlivenesscheckpw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivenessCheckProcessorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutNativeLibraryTheSilentCheckLeavesFramesAlone() throws Exception {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FrameBank bank = new FrameBank(first);
        LivenessCheckProcessor processor = new LivenessCheckProcessor("{}", bank, context);

        assertFalse(LivenessCheckProcessor.mLoadStaticLibSuccess);
        // A 24-byte frame, 4*4*3/2, to match the 4 by 4 size passed with it.
        processor.receiveFrames(new byte[4 * 4 * 3 / 2], 4, 4, 0, 42L);
        processor.stop();
        processor.release();
        // Nothing replaced the bank's frame, so it is still the bitmap it was built with.
        assertSame(first, bank.getFrame());
    }

    @Test
    public void cachedBitmapIsReadBackAndAMissingFileGivesNull() throws Exception {
        File dir = context.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face0.png"))) {
            Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A width of 6 read back shows that the PNG was decoded, not just found.
        assertEquals(6, LivenessCheckProcessor.loadBitmapFromCache(dir, "face0.png").getWidth());
        assertNull(LivenessCheckProcessor.loadBitmapFromCache(dir, "missing.png"));
    }
}
