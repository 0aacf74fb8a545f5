/*
 * Writes an ImageMonitor config into CacheHelper's key-value store and rebuilds it from there, one
 * key per field, each key optionally preceded by a prefix. The white list is stored as a count
 * plus one key per element, so load must read the count before it can fetch the elements.
 */
package com.dalveren.luban.ccms.caches.ImageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ImageMonitorCache {
    val sampleRate = "ImageMonitor_sampleRate"
    val sampleWhiteList = "ImageMonitor_sampleWhiteList"
    val extraSampleRate = "ImageMonitor_extraSampleRate"
    val extraMaxSize = "ImageMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.ImageMonitor {
        val imageMonitor = CcmsApmConfig.ImageMonitor()

        // If the key is absent, decodeInt is given the value a freshly built ImageMonitor holds
        // for this field; a null result becomes 0.
        imageMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, imageMonitor.sampleRate) ?: 0
        imageMonitor.sampleWhiteList = ArrayList<String>().apply {
            val size = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
            for (ix in 0 until size) {
                // Element keys put an underscore after the prefix, so with prefix "a" element 0 is
                // read from "a_ImageMonitor_sampleWhiteList_0" while the count comes from
                // "aImageMonitor_sampleWhiteList"; save writes the same keys.
                this.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$ix", "") ?: "")
            }
        }
        imageMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, imageMonitor.extraSampleRate) ?: 0
        imageMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, imageMonitor.extraMaxSize) ?: 0
        return imageMonitor
    }

    fun save(imageMonitor: CcmsApmConfig.ImageMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, imageMonitor.sampleRate)
        // A null list is saved as count 0 with no element keys.
        CacheHelper.encode(prefix + sampleWhiteList, imageMonitor.sampleWhiteList?.size ?: 0)
        imageMonitor.sampleWhiteList?.forEachIndexed { index, v ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", v)
        }
        CacheHelper.encode(prefix + extraSampleRate, imageMonitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, imageMonitor.extraMaxSize)
    }
}
