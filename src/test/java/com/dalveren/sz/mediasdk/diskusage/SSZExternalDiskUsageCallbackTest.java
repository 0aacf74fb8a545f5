/*
 * Checks that the external disk-usage callback lists three directories, and that a manual cleanup
 * empties the log directory but keeps that directory and the emoji files.
 */
package com.dalveren.sz.mediasdk.diskusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalveren.diskusagemanager.data.CleanUpReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SSZExternalDiskUsageCallbackTest {

    @Test
    public void cleanupEmptiesOnlyTheLogFolderAndKeepsEmojis() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SSZExternalDiskUsageCallback callback = new SSZExternalDiskUsageCallback(context);
        assertEquals(3, callback.getDirectories().size());
        File emoji = new File(context.getFilesDir(), "SSZEmoji/smile.png");
        emoji.getParentFile().mkdirs();
        assertTrue(emoji.createNewFile());
        File logDir = null;
        // The log directory is found by elimination: a path that neither ends in SSZEmoji nor
        // contains roboto; if several matched, the last would win.
        for (String dir : callback.getDirectories()) {
            if (!dir.endsWith("SSZEmoji") && !dir.contains("roboto")) logDir = new File(dir);
        }
        // The file sits in a subfolder, so the check shows that cleanup removes nested contents.
        File log = new File(logDir, "day1/live.log");
        log.getParentFile().mkdirs();
        assertTrue(log.createNewFile());

        callback.cleanup(CleanUpReason.Manual);
        assertFalse(log.exists());
        assertTrue(logDir.exists());
        assertTrue(emoji.exists());
    }
}
