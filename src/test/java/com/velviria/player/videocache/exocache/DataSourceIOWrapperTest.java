/*
 * Exercises the IO wrapper over a ten-byte ASCII file in the app's cache directory: open by file
 * URI, read four bytes, seek to offset 6, read the last four bytes, then hit end of data and
 * close. A second test opens a missing file, which gives a negative result and an error message.
 * After release, a further open gives -1 while closeIO still answers 0.
 */
package com.velviria.player.videocache.exocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataSourceIOWrapperTest {

    @Test
    public void theNativePlayersIoReadsAndSeeksAMediaFileThroughExoPlayer() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        DataSourceIOWrapper io = new DataSourceIOWrapper(0);

        assertEquals(0, io.openIO(Uri.fromFile(clip).toString(), 0));
        assertFalse(io.closed);
        byte[] buffer = new byte[4];
        assertEquals(4, io.readIO(buffer, 4));
        assertArrayEquals("0123".getBytes(StandardCharsets.US_ASCII), buffer);
        assertTrue(io.getFirstByteTime() > 0);
        // Seeking returns the new position, 6. The next four-byte read therefore yields "6789",
        // the last four of the ten bytes.
        assertEquals(6, io.seekIO(6, 0));
        assertEquals(4, io.readIO(buffer, 4));
        assertArrayEquals("6789".getBytes(StandardCharsets.US_ASCII), buffer);
        // At the end of the data a read returns 0, not a negative value.
        assertEquals(0, io.readIO(buffer, 4));
        assertEquals(0, io.closeIO());
        assertTrue(io.closed);
    }

    @Test
    public void aMissingFileFailsTheOpenWithItsMessageAndAReleasedIoReadsNothing() {
        DataSourceIOWrapper io = new DataSourceIOWrapper(0);
        // A failed open returns a negative code and keeps a message, but does not set closed; only
        // release below does.
        assertTrue(io.openIO("file:///no/such/clip.mp4", 0) < 0);
        assertNotNull(io.getErrMsg());
        assertFalse(io.closed);

        io.release();
        assertTrue(io.closed);
        // Once released, the wrapper refuses to open with -1, and closing it again still returns
        // 0.
        assertEquals(-1, io.openIO("file:///no/such/clip.mp4", 0));
        assertEquals(0, io.closeIO());
    }
}
