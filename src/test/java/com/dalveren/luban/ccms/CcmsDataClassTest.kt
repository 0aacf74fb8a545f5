/*
 * Parses one Gson JSON sample into the config data class and applies the user's white lists to the
 * global APM config. It then saves and loads the block, storage and crash sections through their
 * caches. A second test stores the crash section in shared preferences and loads it back, raising
 * the rate by the stored user id. A third test shows the caches fall back to defaults without a
 * context.
 */
package com.dalveren.luban.ccms

import android.content.Context
import com.dalveren.luban.ccms.caches.BlockMonitor.BlockMonitorCache
import com.dalveren.luban.ccms.caches.BugsnagMonitor.BugsnagMonitorCache
import com.dalveren.luban.ccms.caches.StorageMonitor.StorageMonitorCache
import com.dalveren.luban.common.utils.context.AppContext
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CcmsDataClassTest {

    /**
     * Holds one section per monitor; u-1 is white-listed for block and network, but not for image,
     * and there is no lcp section.
     */
    private val json = """
        {"block_monitor": {"sampleRate": 5, "uiLagThreshold": 700, "sampleWhiteList": ["u-1", "u-2"]},
         "network_monitor": {"sampleRate": 3, "sampleWhiteList": ["u-1"]},
         "image_monitor": {"sampleRate": 4, "sampleWhiteList": ["someone-else"]},
         "bugsnag_monitor": {"javaSampleRate": 7, "anrVersionSampleList": {"12": 50}, "anrLogTags": ["a", "b"]},
         "storage_monitor": {"sampleRate": 9, "folderPaths": [{"rootType": 2, "path": "files/x"}]}}
    """

    @Before
    fun setUp() {
        // Set before each test because the last test clears it, and the caches need it.
        AppContext.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun parsedConfigRaisesWhiteListedRatesAndTheCachesKeepIt() {
        val data = Gson().fromJson(json, CcmsDataClass::class.java)
        // parse writes into the global CcmsApmConfig, so later tests and files see these values.
        data.parse("u-1")

        val block = CcmsApmConfig.blockMonitor
        // u-1 is white-listed, so block's rate of 5 is raised to 100.
        assertEquals(100, block.sampleRate)
        assertEquals(700L, block.uiLagThreshold)
        // u-1 is also white-listed for network, but that rate is raised to 1000, not 100.
        assertEquals(1000, CcmsApmConfig.networkMonitor.sampleRate)
        // The image list holds only another id, so its rate stays 4.
        assertEquals(4, CcmsApmConfig.imageMonitor.sampleRate)
        // A section absent from the JSON gets its defaults.
        assertEquals(0, CcmsApmConfig.lcpMonitor.sampleRate)

        // The block cache is saved under the key "p" and must be loaded with the same key.
        BlockMonitorCache.save(block, "p")
        StorageMonitorCache.save(CcmsApmConfig.storageMonitor)
        BugsnagMonitorCache.save(CcmsApmConfig.bugsnagMonitor)

        val loaded = BlockMonitorCache.load("p")
        assertEquals(100, loaded.sampleRate)
        assertEquals(700L, loaded.uiLagThreshold)
        assertEquals(listOf("u-1", "u-2"), loaded.sampleWhiteList)
        val storage = StorageMonitorCache.load()
        assertEquals(9, storage.sampleRate)
        assertEquals("files/x", storage.folderPaths.single().path)
        assertEquals(2, storage.folderPaths.single().rootType)
        val bugsnag = BugsnagMonitorCache.load()
        assertEquals(7, bugsnag.javaSampleRate)
        // The JSON object key "12" comes back as the Int key 12.
        assertEquals(mapOf(12 to 50), bugsnag.anrVersionSampleList)
        assertEquals(listOf("a", "b"), bugsnag.anrLogTags)
    }

    @Test
    fun crashConfigIsSavedToPreferencesAndLoadedBack() {
        val data = Gson().fromJson(json, CcmsDataClass::class.java)
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences("crash", Context.MODE_PRIVATE)
        // Writes the rate, the user id, the log tags and the version map under fixed preference
        // keys.
        data.saveCrashConfig(sp, "u-9")

        assertEquals(7, sp.getInt("sp_key_java_sample_rate", -1))
        assertEquals("u-9", sp.getString("sp_key_user_id", null))
        // The list entries are joined with "::".
        assertEquals("a::b", sp.getString("sp_key_anr_log_tags", null))
        // Each map entry is stored as key=value.
        assertEquals("12=50", sp.getString("sp_key_anr_version_sample_list", null))

        sp.edit().putString("sp_key_java_sample_white_list", "u-9").commit()
        // Resetting to defaults ensures the values checked below come from preferences, not from
        // the earlier parse.
        CcmsApmConfig.bugsnagMonitor = CcmsApmConfig.BugsnagMonitor()
        CcmsDataClass.loadCrashConfig(sp)
        val loaded = CcmsApmConfig.bugsnagMonitor
        // The stored user id is in the java white list, so its rate is raised.
        assertEquals(100, loaded.javaSampleRate)
        assertEquals(mapOf(12 to 50), loaded.anrVersionSampleList)
        assertEquals(listOf("a", "b"), loaded.anrLogTags)
    }

    @Test
    fun withoutAContextTheCachesGiveTheDefaults() {
        // Without a context, save does nothing and load returns the default rate of 0, not 42.
        AppContext.context = null
        BlockMonitorCache.save(CcmsApmConfig.BlockMonitor().apply { sampleRate = 42 })
        assertEquals(0, BlockMonitorCache.load().sampleRate)
    }
}
