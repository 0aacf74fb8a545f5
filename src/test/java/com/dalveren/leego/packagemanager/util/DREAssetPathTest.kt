/*
 * Checks how a DREAsset chooses a patch and derives its download and install paths when the Hermes
 * adapter reports new Hermes. It also checks how the wait-prepared comparators order candidates.
 * The first test assigns the adapter and the cache path on shared objects, and those values stay
 * in place for anything that runs later in the same process.
 */
package com.dalveren.leego.packagemanager.util

import com.dalveren.leego.adapter.hermes.IHermesAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.ProcessWaitPreparedDebugComparator
import com.dalveren.leego.packagemanager.ProcessWaitPreparedVersionComparator
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DREAssetPathTest {

    @Test
    fun hbc90PatchIsTakenUnderNewHermesAndNamesTheBundleFiles() {
        DREHermesAdapter.hermesAdapter = object : IHermesAdapter {
            override val isEnableNewHermes = true
            override val isHermes = false
            override fun loadSo(libName: String) = true
        }
        val cache = Files.createTempDirectory("dre").toFile()
        DREAssetsConstants.bundleCachePath = cache.path
        val asset = DREAsset(
            "home", 12, "0.0.12", "", "https://cdn/home.zip", "plainMd5", false, false,
            listOf(
                DREAsset.Patch("br", 90, DREAsset.Patch.Content("brMd5", "https://cdn/home.br")),
                DREAsset.Patch("hbc", 90, DREAsset.Patch.Content("hbcMd5", "https://cdn/home.90.zip"))
            )
        )

        // Of the two version-90 patches, the hbc one is taken rather than br. URL and md5 switch
        // to it, and the module name gains the .90 suffix in every path, e.g.
        // download/home.90/12/home.90.zip under the cache.
        asset.setUsePatchIfNeed()

        assertTrue(asset.isHbc90)
        assertEquals("https://cdn/home.90.zip", asset.downloadUrl)
        assertEquals("hbcMd5", asset.downloadMd5)
        assertEquals("${cache.path}/download/home.90/12/home.90.zip", asset.downloadZipPath)
        assertEquals("${cache.path}/bundle/home.90/12", asset.modulePath)
        // Without home.js the bytecode file is the one to run.
        assertEquals("${asset.modulePath}/home.90.hbc", asset.jsFilePath)
        // Creating home.js changes jsFilePath on the next read, so the path is chosen by checking
        // the file system each time rather than fixed by setUsePatchIfNeed.
        File(asset.modulePath).mkdirs()
        File(asset.modulePath, "home.js").writeText("1")
        assertEquals("${asset.modulePath}/home.js", asset.jsFilePath)

        val plain = DREAsset("home", 12)
        // The patched asset still matches a plain asset of the same module and version, but the
        // plain asset does not match the patched file name home.90.
        assertTrue(asset.isAssetMatch(plain))
        assertFalse(plain.isFileMatch(asset.moduleFileName, 12))
    }

    @Test
    fun waitPreparedOrderPutsDebugFirstThenHighestVersion() {
        val debug = DREAsset("home", 3).apply { isDebug = true }
        val sorted = listOf(DREAsset("home", 9), debug, DREAsset("home", 12))
            .sortedWith(ProcessWaitPreparedVersionComparator(ProcessWaitPreparedDebugComparator()))
        // The debug asset comes first despite its low version 3, then the others from highest to
        // lowest: 12, then 9.
        assertEquals(listOf(3, 12, 9), sorted.map { it.versionCode })
    }
}
