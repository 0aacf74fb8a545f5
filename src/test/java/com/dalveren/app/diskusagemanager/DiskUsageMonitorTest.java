package com.dalveren.app.diskusagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.diskusagemanager.DiskCleanUpCallbackProvider;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskUsageMonitorTest {

    private static DiskUsageManager.DiskCleanUpCallback active(String name, boolean[] cleaned) {
        return new DiskUsageManager.DiskCleanUpCallback() {
            @Override public void cleanup(CleanUpReason reason) { cleaned[0] = true; }
            @Override public List<String> getDirectories() { return Collections.emptyList(); }
            @Override public boolean shouldCleanActively() { return true; }
            @Override public String getName() { return name; }
        };
    }

    @Test
    public void appCallbacksAreRegisteredAndOnlyActiveOnesAreCleaned() throws Exception {
        // The application's launch graph started the monitor with the app's callbacks.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(DiskUsageMonitor.INSTANCE, ServiceRouter.getService(DiskCleanUpCallbackProvider.class));
        File mmc = new File(app.getFilesDir(), "effect_sdk");
        mmc.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(mmc, "model.bin"))) {
            out.write(new byte[100]);
        }
        boolean[] mmcCleaned = new boolean[1];
        boolean[] featureCleaned = new boolean[1];
        // "mmc" is the app's own callback already, so a second one of that name is not taken.
        DiskUsageMonitor.INSTANCE.registerCallbacks(Arrays.asList(
                active("mmc", mmcCleaned), active("feature", featureCleaned)));

        DiskUsageMonitor.INSTANCE.cleanUp(app);

        assertFalse(mmcCleaned[0]);
        assertTrue(featureCleaned[0]);
        assertTrue(mmc.exists());
        assertEquals(100L, DiskUsageMonitor.INSTANCE.calculateDiskSize(mmc.getPath()));
    }
}
