/*
 * Tests that the app's disk monitor trims the media cache, oldest files first, once the cache
 * passes its limit. The sized helper makes files of a given size under the media cache root and
 * stamps their modification times, so age order comes from those times and not from creation
 * order. The test calls cleanUp up to 200 times, 50 ms apart, until old.bin is gone.
 */
package com.dalveren.sz.mediasdk.diskusage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.app.diskusagemanager.DiskUsageMonitor;
import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils;
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaDiskUsageCallbackTest {

    private static File sized(String name, long megabytes, long modified) throws Exception {
        File file = new File(SSZMediaCacheUtils.getPathHelper().getRootDir(), name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data: 300 gives 314572800 bytes.
            out.setLength(megabytes * 1048576L);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void aFullMediaCacheIsTrimmedOldestFirstByTheAppsDiskCleanup() throws Exception {
        // The media bridge provider, started at launch, registered the media cache's callback with the app's monitor.
        Application app = RuntimeEnvironment.getApplication();
        File small = sized("cache/small.bin", 100, 3_000_000L);
        File old = sized("cache/old.bin", 300, 1_000_000L);
        File recent = sized("recent.bin", 150, 2_000_000L);
        // By time the resource comes first, then old.bin; dropping the resource (1 MB) leaves 550
        // MB, and dropping old.bin (300 MB) brings the cache to 250 MB, so recent and small
        // remain.
        sized("resources/110/r1/a.bin", 1, 500_000L);
        sized("resources/110/r1.done", 0, 1_500_000L);
        // 551 MB is over the 500 MB limit: the oldest files go (a downloaded resource goes whole,
        // with its done mark), the rest stays.
        for (int i = 0; i < 200 && old.exists(); i++) {
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            Thread.sleep(50);
        }
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(small.exists());
        assertFalse(MediaCacheManager.getInstance().getCacheHelper().isDownloadModelExist(110, "r1", null));
    }
}
