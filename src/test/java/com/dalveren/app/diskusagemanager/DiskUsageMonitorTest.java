/*
 * Checks the disk usage monitor that the launch graph registered: which cleanup callbacks it takes
 * and calls, and when it clears the Cronet cache. It also covers how it treats the image cache
 * folders and how a disk threshold for this build empties the model folders. The tests drive
 * cleanUp and checkThreshold on the shared INSTANCE, and set configuration through setting_config
 * preferences followed by fetchEditConfig. Because the instance lives for the whole process, the
 * service and toggle a test changes are restored in finally blocks. registered reads the private
 * callbacks list by reflection to find a callback by name.
 */
package com.dalveren.app.diskusagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.load.engine.cache.c;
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

    /**
     * Builds a callback that asks to be cleaned actively, watches no directories, and sets
     * cleaned[0] when cleanup runs.
     */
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
        // The monitor singleton is itself the routed provider of cleanup callbacks.
        assertSame(DiskUsageMonitor.INSTANCE, ServiceRouter.getService(DiskCleanUpCallbackProvider.class));
        File mmc = new File(app.getFilesDir(), "effect_sdk");
        mmc.mkdirs();
        // A 100-byte file in the effect_sdk folder, which cleanUp must leave in place and measure
        // as 100 bytes.
        try (FileOutputStream out = new FileOutputStream(new File(mmc, "model.bin"))) {
            out.write(new byte[100]);
        }
        boolean[] mmcCleaned = new boolean[1];
        boolean[] featureCleaned = new boolean[1];
        // "mmc" is the app's own callback already, so a second one of that name is not taken.
        DiskUsageMonitor.INSTANCE.registerCallbacks(Arrays.asList(
                active("mmc", mmcCleaned), active("feature", featureCleaned)));

        // The second "mmc" is refused as a duplicate, so only "feature" is called, and the
        // effect_sdk folder is kept.
        DiskUsageMonitor.INSTANCE.cleanUp(app);

        assertFalse(mmcCleaned[0]);
        assertTrue(featureCleaned[0]);
        assertTrue(mmc.exists());
        // With its single 100-byte file the folder measures exactly 100.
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
        // The stub records the from and to bounds of clearCache. It is removed in finally so later
        // tests find no Cronet service.
        ServiceRouter.getServices().put(CronetService.class, new ServiceEntry<>(CacheStrategy.NO, () -> new CronetService() {
            @Override public void initialize(android.content.Context context, CronetConfig config) { }
            @Override public void clearCache(long from, long to) { cleared[0] = from; cleared[1] = to; }
        }));
        try {
            // The monitor took the app's Cronet callback when it started; its folder is the one it watches.
            File folder = new File(registered("cronet").getDirectories().get(0));
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, "entry"))) {
                // 1024 bytes equals the 1 KB limit without passing it, so clearCache is not called
                // and cleared stays 0.
                out.write(new byte[1024]);
            }
            // At the threshold nothing is cleared; past it, what is older than an hour is.
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            assertEquals(0L, cleared[1]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "entry2"))) {
                // One more byte makes 1025, past the limit, so the next cleanUp calls clearCache.
                out.write(1);
            }
            long now = System.currentTimeMillis();
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            assertEquals(0L, cleared[0]);
            // From 0 up to one hour ago: with now = T, the upper bound must lie within 5 seconds
            // of T − 3,600,000 ms.
            assertTrue(Math.abs(now - 3_600_000L - cleared[1]) < 5000);
        } finally {
            ServiceRouter.getServices().remove(CronetService.class);
        }
    }

    /**
     * Creates the folder and any parents, and writes a zero-filled file of the given size,
     * replacing one of the same name.
     */
    private static File write(File folder, String name, int bytes) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void theImageCacheFoldersAreEmptiedOrTheLoadersDiskCacheTrimmedPastItsRatio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picasso = new File(app.getCacheDir(), "picasso-cache");
        File glide = new File(app.getCacheDir(), "image_manager_disk_cache");
        write(picasso, "a", 10);
        File image = write(new File(glide, "sub"), "b", 10);

        // The image loader switch is off: picasso's folder goes, the loader's folder is emptied.
        DiskUsageMonitor.INSTANCE.cleanUp(app);
        assertFalse(picasso.exists());
        assertFalse(image.exists());
        assertTrue(new File(glide, "sub").isDirectory());

        // Switched on, the loader's disk cache is trimmed to half its maximum once it is three quarters full.
        app.getSharedPreferences("feature_toggles", 0).edit().putBoolean("image_loader", true).commit();
        // Taking 40 as the maximum, three quarters is 30 and half is 20. size is kept by hand to
        // match the entry files.
        c.DiskLru cache = new c.DiskLru(40);
        for (String key : new String[] {"k1", "k2"}) {
            cache.lruEntries.put(key, write(glide, key, 10));
            cache.size += 10;
        }
        c.a = cache;
        c.b = 0.5;
        try {
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            // Two 10-byte entries make 20, under 30, so nothing is trimmed.
            assertEquals(20L, cache.size);
            cache.lruEntries.put("k3", write(glide, "k3", 10));
            cache.size += 10;
            // k3 brings the size to 30, three quarters full, so entries go oldest first down to
            // 20: k1 is deleted and k3 stays.
            DiskUsageMonitor.INSTANCE.cleanUp(app);
            assertEquals(20L, cache.size);
            assertFalse(new File(glide, "k1").exists());
            assertTrue(new File(glide, "k3").exists());
        } finally {
            // The static set above is cleared and the toggle removed, so later tests start with
            // the switch off.
            c.a = null;
            app.getSharedPreferences("feature_toggles", 0).edit().remove("image_loader").commit();
        }
    }

    @Test
    public void pastTheDiskThresholdForThisBuildTheModelFoldersAreEmptied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The monitor keeps the model callback of the process's first start, with that start's cache folder.
        File kyc = new File(registered("kyc").getDirectories().get(0));
        File model = write(new File(kyc.getParentFile(), "ds_models/liveness/face"), "m.bin", 10);
        File kycModel = write(kyc, "k.bin", 10);
        // A threshold for a later build does not apply; this build's asks for one free byte, which there is.
        setThresholds("[{\"threshold\":1},{\"startVersion\":391,\"threshold\":" + Long.MAX_VALUE + "}]");
        DiskUsageMonitor.INSTANCE.checkThreshold(app);
        assertTrue(kycModel.exists());
        assertTrue(model.exists());

        // Fewer free bytes than this build's threshold: the launch's model callback empties its folders.
        setThresholds("[{\"threshold\":1},{\"startVersion\":300,\"threshold\":" + Long.MAX_VALUE + "}]");
        DiskUsageMonitor.INSTANCE.checkThreshold(app);
        assertFalse(kycModel.exists());
        assertTrue(kyc.isDirectory());
        assertFalse(model.exists());
    }

    private static DiskUsageManager.DiskCleanUpCallback registered(String name) throws Exception {
        Field field = DiskUsageMonitor.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        // The private list is copied first, so the loop walks a snapshot of it.
        for (Object callback : new ArrayList<>((List<?>) field.get(DiskUsageMonitor.INSTANCE))) {
            if (name.equals(((DiskUsageManager.DiskCleanUpCallback) callback).getName())) {
                return (DiskUsageManager.DiskCleanUpCallback) callback;
            }
        }
        // A name that no callback has fails the test with an AssertionError naming it.
        throw new AssertionError(name + " is not registered");
    }

    private static void setThresholds(String json) {
        // Writes the threshold JSON and reloads the settings store, which checkThreshold reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_config", 0).edit()
                .putString("disk_usage_threshold_configs", json).commit();
        SettingConfigStore.getInstance().fetchEditConfig();
    }
}
