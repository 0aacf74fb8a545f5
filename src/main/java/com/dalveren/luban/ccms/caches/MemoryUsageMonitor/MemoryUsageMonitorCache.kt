/*
 * Persists the memory-usage monitor settings of CcmsApmConfig as flat key-value entries through
 * CacheHelper and rebuilds them. Every stored key is the caller's prefix followed by a fixed name,
 * so the same settings can be kept several times under different prefixes. load starts from a
 * fresh MemoryUsageMonitor and uses its field values as the fallbacks for absent keys. load and
 * save must build identical keys for every field, and the string whitelist is flattened into a
 * count entry plus one entry per index.
 */
package com.dalveren.luban.ccms.caches.MemoryUsageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object MemoryUsageMonitorCache {
	/**
	 * These are key suffixes: the prefix "cfg" gives the stored key
	 * "cfgMemoryUsageMonitor_sampleInterval".
	 */
	val sampleInterval = "MemoryUsageMonitor_sampleInterval"
	val reportInterval = "MemoryUsageMonitor_reportInterval"
	val sampleRate = "MemoryUsageMonitor_sampleRate"
	val threadNameSampleRate = "MemoryUsageMonitor_threadNameSampleRate"
	val threadCellingCount = "MemoryUsageMonitor_threadCellingCount"
	val startRecordDelay = "MemoryUsageMonitor_startRecordDelay"
	val sampleWhiteList = "MemoryUsageMonitor_sampleWhiteList"
	val extraSampleRate = "MemoryUsageMonitor_extraSampleRate"
	val extraMaxSize = "MemoryUsageMonitor_extraMaxSize"

	fun load(prefix: String = ""): CcmsApmConfig.MemoryUsageMonitor {
		val memoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor()
		// Each decode passes the fresh object's current value as the fallback, and the field
		// becomes 0 if the call still yields null.
		memoryUsageMonitor.sampleInterval = CacheHelper.decodeLong("${prefix}$sampleInterval", memoryUsageMonitor.sampleInterval) ?: 0
		memoryUsageMonitor.reportInterval = CacheHelper.decodeLong("${prefix}$reportInterval", memoryUsageMonitor.reportInterval) ?: 0
		memoryUsageMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", memoryUsageMonitor.sampleRate) ?: 0
		memoryUsageMonitor.threadNameSampleRate = CacheHelper.decodeInt("${prefix}$threadNameSampleRate", memoryUsageMonitor.threadNameSampleRate) ?: 0
		memoryUsageMonitor.threadCellingCount = CacheHelper.decodeInt("${prefix}$threadCellingCount", memoryUsageMonitor.threadCellingCount) ?: 0
		memoryUsageMonitor.startRecordDelay = CacheHelper.decodeLong("${prefix}$startRecordDelay", memoryUsageMonitor.startRecordDelay) ?: 0
		val stringArrayList = ArrayList<String>()

		// The list size is stored under "<prefix><key>", each entry under "<prefix>_<key>_<index>"
		val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
		for (i in 0 until size) {
			// A missing index is read as an empty string, so the list still has exactly size
			// entries. With prefix "cfg", the first entry key is
			// "cfg_MemoryUsageMonitor_sampleWhiteList_0".
			stringArrayList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
		}
		memoryUsageMonitor.sampleWhiteList = stringArrayList

		memoryUsageMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", memoryUsageMonitor.extraSampleRate) ?: 0
		memoryUsageMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", memoryUsageMonitor.extraMaxSize) ?: 0

		return memoryUsageMonitor
	}

	fun save(memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor, prefix: String = "") {
		CacheHelper.encode("${prefix}$sampleInterval", memoryUsageMonitor.sampleInterval)
		CacheHelper.encode("${prefix}$reportInterval", memoryUsageMonitor.reportInterval)
		CacheHelper.encode("${prefix}$sampleRate", memoryUsageMonitor.sampleRate)
		CacheHelper.encode("${prefix}$threadNameSampleRate", memoryUsageMonitor.threadNameSampleRate)
		CacheHelper.encode("${prefix}$threadCellingCount", memoryUsageMonitor.threadCellingCount)
		CacheHelper.encode("${prefix}$startRecordDelay", memoryUsageMonitor.startRecordDelay)

		// A null whitelist is saved as count 0, so load then yields an empty list rather than
		// null. Entries left from an earlier, longer list stay stored, but load does not read them
		// because it stops at the count.
		CacheHelper.encode("${prefix}$sampleWhiteList", memoryUsageMonitor.sampleWhiteList?.size ?: 0)
		memoryUsageMonitor.sampleWhiteList?.forEachIndexed { index, s ->
			CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
		}

		CacheHelper.encode("${prefix}$extraSampleRate", memoryUsageMonitor.extraSampleRate)
		CacheHelper.encode("${prefix}$extraMaxSize", memoryUsageMonitor.extraMaxSize)
	}

}
