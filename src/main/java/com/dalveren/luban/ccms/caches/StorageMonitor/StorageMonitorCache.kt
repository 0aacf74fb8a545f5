/*
 * Persists a CcmsApmConfig.StorageMonitor as flat key/value entries through CacheHelper and
 * rebuilds it from them. save writes each scalar under the prefix joined directly to its key. It
 * writes each list as a size entry plus one entry per element, and passes MonitoringUrl and
 * PathItem elements to their own caches with a derived prefix. load reads the same keys back in
 * the same shape, so both calls need the same prefix for a round trip.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.StorageMonitor.MonitoringUrl.MonitoringUrlCache
import com.dalveren.luban.ccms.caches.StorageMonitor.PathItem.PathItemCache

/**
 * Stateless; it holds only the key suffixes that load and save share.
 */
object StorageMonitorCache {

    /**
     * Keys are appended to the caller's prefix with no separator, so prefix "a" gives
     * "aStorageMonitor_sampleRate" for a scalar or list count.
     */
    val sampleRate = "StorageMonitor_sampleRate"
    val sampleInterval = "StorageMonitor_sampleInterval"
    val monitorPaths =
        "StorageMonitor_monitorPaths"
    val monitorAllFolder =
        "StorageMonitor_monitorAllFolder"
    val folderPaths =
        "StorageMonitor_folderPaths"
    val reportBlackList =
        "StorageMonitor_reportBlackList"
    val reportMaxCount =
        "StorageMonitor_reportMaxCount"
    val reportDiskSizeThreshold =
        "StorageMonitor_reportDiskSizeThreshold"
    val pageIdSummaryFolders =
        "StorageMonitor_pageIdSummaryFolders"
    val sampleWhiteList =
        "StorageMonitor_sampleWhiteList"
    val extraSampleRate =
        "StorageMonitor_extraSampleRate"
    val extraMaxSize =
        "StorageMonitor_extraMaxSize"

    /**
     * Starts from a freshly constructed StorageMonitor, so an absent key falls back to that
     * object's default value; a null result from CacheHelper becomes 0 or false instead. Every
     * list comes back non-null, and empty when its stored count is missing or 0.
     */
    fun load(prefix: String = ""): CcmsApmConfig.StorageMonitor {
        val ret = CcmsApmConfig.StorageMonitor()
        ret.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", ret.sampleRate) ?: 0
        ret.sampleInterval = CacheHelper.decodeLong("$prefix$sampleInterval", ret.sampleInterval) ?: 0L
        // list sizes are stored under the bare key, items under "<prefix>_<key>_<index>"
        val monitorPathsCount = CacheHelper.decodeInt("$prefix$monitorPaths", 0) ?: 0
        ret.monitorPaths = ArrayList<CcmsApmConfig.StorageMonitor.MonitoringUrl>().apply {
            for (i in 0 until monitorPathsCount) {
                // With prefix "", the first element is read under the nested prefix
                // "_StorageMonitor_monitorPaths_0", which MonitoringUrlCache then extends with its
                // own keys, so nesting keeps element keys distinct from the scalar keys above.
                this += MonitoringUrlCache.load("${prefix}_${monitorPaths}_$i")
            }
        }
        ret.monitorAllFolder =
            CacheHelper.decodeBoolean("$prefix$monitorAllFolder", ret.monitorAllFolder)
                ?: false
        val folderPathsCount = CacheHelper.decodeInt("$prefix$folderPaths", 0) ?: 0
        ret.folderPaths = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
            for (i in 0 until folderPathsCount) {
                this += PathItemCache.load("${prefix}_${folderPaths}_$i")
            }
        }
        val reportBlackListCount = CacheHelper.decodeInt("$prefix$reportBlackList", 0) ?: 0
        ret.reportBlackList = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
            for (i in 0 until reportBlackListCount) {
                this += PathItemCache.load("${prefix}_${reportBlackList}_$i")
            }
        }
        ret.reportMaxCount = CacheHelper.decodeInt("$prefix$reportMaxCount", ret.reportMaxCount) ?: 0
        ret.reportDiskSizeThreshold =
            CacheHelper.decodeInt("$prefix$reportDiskSizeThreshold", ret.reportDiskSizeThreshold)
                ?: 0

        val pageIdSummaryFoldersCount = CacheHelper.decodeInt("$prefix$pageIdSummaryFolders", 0) ?: 0
        ret.pageIdSummaryFolders = ArrayList<CcmsApmConfig.StorageMonitor.PathItem>().apply {
            for (i in 0 until pageIdSummaryFoldersCount) {
                this += PathItemCache.load("${prefix}_${pageIdSummaryFolders}_$i")
            }
        }
        val sampleWhiteListCount = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        ret.sampleWhiteList = ArrayList<String>().apply {
            for (i in 0 until sampleWhiteListCount) {
                // Whitelist elements are plain strings read directly rather than through a nested
                // cache; a missing element becomes "" and still occupies its index.
                this += CacheHelper.decodeString(
                    "${prefix}_${sampleWhiteList}_$i",
                    ""
                ) ?: ""
            }
        }
        ret.extraSampleRate =
            CacheHelper.decodeInt("$prefix$extraSampleRate", ret.extraSampleRate) ?: 0
        ret.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", ret.extraMaxSize) ?: 0
        return ret
    }

    /**
     * Mirrors load key for key; renaming a key or changing the prefix scheme here leaves earlier
     * saved data unreadable by load.
     */
    fun save(storageMonitor: CcmsApmConfig.StorageMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", storageMonitor.sampleRate)
        CacheHelper.encode("$prefix$sampleInterval", storageMonitor.sampleInterval)
        // A null list is saved as count 0, so load returns it as an empty list rather than null.
        // Elements from an earlier, longer save are not cleared, but load reads only up to the
        // count written here.
        CacheHelper.encode("$prefix$monitorPaths", storageMonitor.monitorPaths?.size ?: 0)
        storageMonitor.monitorPaths?.forEachIndexed { index, monitor ->
            MonitoringUrlCache.save(monitor, "${prefix}_${monitorPaths}_$index")
        }
        CacheHelper.encode("$prefix$monitorAllFolder", storageMonitor.monitorAllFolder)
        CacheHelper.encode("$prefix$folderPaths", storageMonitor.folderPaths?.size ?: 0)
        storageMonitor.folderPaths?.forEachIndexed { index, folder ->
            PathItemCache.save(folder, "${prefix}_${folderPaths}_$index")
        }
        CacheHelper.encode("$prefix$reportBlackList", storageMonitor.reportBlackList?.size ?: 0)
        storageMonitor.reportBlackList?.forEachIndexed { index, black ->
            PathItemCache.save(black, "${prefix}_${reportBlackList}_$index")
        }
        CacheHelper.encode("$prefix$reportMaxCount", storageMonitor.reportMaxCount)
        CacheHelper.encode("$prefix$reportDiskSizeThreshold", storageMonitor.reportDiskSizeThreshold)
        CacheHelper.encode("$prefix$pageIdSummaryFolders", storageMonitor.pageIdSummaryFolders?.size ?: 0)
        storageMonitor.pageIdSummaryFolders?.forEachIndexed { index, folder ->
            PathItemCache.save(folder, "${prefix}_${pageIdSummaryFolders}_$index")
        }
        CacheHelper.encode("$prefix$sampleWhiteList", storageMonitor.sampleWhiteList?.size ?: 0)
        // Strings are encoded directly at the indexed key, matching the decodeString call in load.
        storageMonitor.sampleWhiteList?.forEachIndexed { index, item ->
            CacheHelper.encode(
                "${prefix}_${sampleWhiteList}_$index",
                item
            )
        }
        CacheHelper.encode("$prefix$extraSampleRate", storageMonitor.extraSampleRate)
        // Write order does not matter to load, which looks every value up by key.
        CacheHelper.encode("$prefix$extraMaxSize", storageMonitor.extraMaxSize)
    }
}
