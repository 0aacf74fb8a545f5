package com.dalveren.app.diskusagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.core.servicerouter.data.CacheStrategy;
import com.dalveren.core.servicerouter.data.ServiceEntry;
import com.dalveren.cronet.config.CronetConfig;
import com.dalveren.cronet.service.CronetService;
import com.dalveren.diskusagemanager.DiskCleanUpCallbackProvider;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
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

    @Test
    public void pastItsSizeThresholdTheCronetCacheIsClearedOfEntriesOlderThanItsDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Settings: the Cronet cache holds at most 1 KB, its entries for an hour.
        app.getSharedPreferences("setting_config", 0).edit()
                .putLong("cronet_cache_max_size", 1024).putLong("cronet_cache_duration", 3600).commit();
        SettingConfigStore.getInstance().fetchEditConfig();
        long[] cleared = new long[2];
        ServiceRouter.getServices().put(CronetService.class, new ServiceEntry<>(CacheStrategy.NO, () -> new CronetService() {
            @Override public void initialize(android.content.Context context, CronetConfig config) { }
            @Override public void clearCache(long from, long to) { cleared[0] = from; cleared[1] = to; }
        }));
        try {
            // The monitor took the app's Cronet callback when it started; its folder is the one it watches.
            Field field = DiskUsageMonitor.class.getDeclaredField("callbacks");
            field.setAccessible(true);
            DiskUsageManager.DiskCleanUpCallback cronet = null;
            for (Object callback : new ArrayList<>((List<?>) field.get(DiskUsageMonitor.INSTANCE))) {
                if ("cronet".equals(((DiskUsageManager.DiskCleanUpCallback) callback).getName())) {
                    cronet = (DiskUsageManager.DiskCleanUpCallback) callback;
                }
            }
            File folder = new File(cronet.getDirectories().get(0));
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, "entry"))) {
                out.write(new byte[1024]);
            }
            // At the threshold nothing is cleared; past it, what is older than an hour is.
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            assertEquals(0L, cleared[1]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "entry2"))) {
                out.write(1);
            }
            long now = System.currentTimeMillis();
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            assertEquals(0L, cleared[0]);
            assertTrue(Math.abs(now - 3_600_000L - cleared[1]) < 5000);
        } finally {
            ServiceRouter.getServices().remove(CronetService.class);
        }
    }
}
