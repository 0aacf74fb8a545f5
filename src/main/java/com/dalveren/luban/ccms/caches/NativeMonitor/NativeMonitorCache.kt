/*
 * Persists the native monitor settings of CcmsApmConfig through CacheHelper as flat prefixed keys
 * and rebuilds them. Scalar fields are read with the fresh NativeMonitor's values as fallbacks,
 * and with 0 when the read gives null. The two string lists, sampleWhiteList and soList, are each
 * stored as a count plus one entry per index. The five nested sections are handed to their own
 * cache objects with a longer prefix, so their keys sit under this one. load and save must build
 * the same key strings for each field for values to round-trip.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.NativeMonitor.MAPS.MAPSCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMCeiling.NMCeilingCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMLog.NMLogCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMMetric.NMMetricCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMUpload.NMUploadCache

object NativeMonitorCache {
	val sampleWhiteList = "NativeMonitor_sampleWhiteList"
	val sampleRate = "NativeMonitor_sampleRate"
	val initNativeMonitorDelay = "NativeMonitor_initNativeMonitorDelay"
	val enableMonitor32 = "NativeMonitor_enableMonitor32"
	val soList = "NativeMonitor_soList"
	val metric = "NativeMonitor_metric"
	val log = "NativeMonitor_log"
	val ceiling = "NativeMonitor_ceiling"
	val upload = "NativeMonitor_upload"
	val maps = "NativeMonitor_maps"
	val extraSampleRate = "NativeMonitor_extraSampleRate"
	val extraMaxSize = "NativeMonitor_extraMaxSize"

	fun load(prefix: String = ""): CcmsApmConfig.NativeMonitor {
		val nativeMonitor = CcmsApmConfig.NativeMonitor()
		val stringArrayList = ArrayList<String>()

		// The list size is stored under "<prefix><key>", each entry under "<prefix>_<key>_<index>"
		val size = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
		for (i in 0 until size) {
			stringArrayList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
		}
		nativeMonitor.sampleWhiteList = stringArrayList

		nativeMonitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", nativeMonitor.sampleRate) ?: 0
		nativeMonitor.initNativeMonitorDelay = CacheHelper.decodeLong("${prefix}$initNativeMonitorDelay", nativeMonitor.initNativeMonitorDelay) ?: 0
		nativeMonitor.enableMonitor32 = CacheHelper.decodeInt("${prefix}$enableMonitor32", nativeMonitor.enableMonitor32) ?: 0

		val stringArrayList2 = ArrayList<String>()
		// soList uses the same count-plus-indexed-entries layout as the whitelist, and a missing
		// entry is read as an empty string.
		val size2 = CacheHelper.decodeInt("$prefix$soList", 0) ?: 0
		for (i in 0 until size2) {
			stringArrayList2.add(CacheHelper.decodeString("${prefix}_${soList}_$i", "") ?: "")
		}
		nativeMonitor.soList = stringArrayList2

		// Each nested section gets the prefix "<prefix>_<key>". With an empty prefix, for example,
		// the metric section is loaded with the prefix "_NativeMonitor_metric".
		nativeMonitor.metric = NMMetricCache.load("${prefix}_$metric")
		nativeMonitor.log = NMLogCache.load("${prefix}_$log")
		nativeMonitor.ceiling = NMCeilingCache.load("${prefix}_$ceiling")
		nativeMonitor.upload = NMUploadCache.load("${prefix}_$upload")
		nativeMonitor.maps = MAPSCache.load("${prefix}_$maps")

		nativeMonitor.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", nativeMonitor.extraSampleRate) ?: 0
		nativeMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", nativeMonitor.extraMaxSize) ?: 0
		return nativeMonitor
	}

	fun save(nativeMonitor: CcmsApmConfig.NativeMonitor, prefix: String = "") {
		CacheHelper.encode("$prefix$sampleWhiteList", nativeMonitor.sampleWhiteList?.size ?: 0)
		nativeMonitor.sampleWhiteList?.forEachIndexed { index, s ->
			CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
		}
		CacheHelper.encode("$prefix$sampleRate", nativeMonitor.sampleRate)

		CacheHelper.encode("${prefix}$initNativeMonitorDelay", nativeMonitor.initNativeMonitorDelay)
		CacheHelper.encode("${prefix}$enableMonitor32", nativeMonitor.enableMonitor32)

		// A null soList is written as count 0. Stale indexed entries from a longer earlier list
		// remain stored, but load reads only up to the count.
		CacheHelper.encode("${prefix}$soList", nativeMonitor.soList?.size ?: 0)
		nativeMonitor.soList?.forEachIndexed { index, s ->
			CacheHelper.encode("${prefix}_${soList}_$index", s)
		}

		// These prefixes must match the ones load passes, or the nested sections would be read
		// back from different keys than they were written to.
		NMMetricCache.save(nativeMonitor.metric, "${prefix}_$metric")
		NMLogCache.save(nativeMonitor.log, "${prefix}_$log")
		NMCeilingCache.save(nativeMonitor.ceiling, "${prefix}_$ceiling")
		NMUploadCache.save(nativeMonitor.upload, "${prefix}_$upload")
		MAPSCache.save(nativeMonitor.maps, "${prefix}_$maps")
		CacheHelper.encode("$prefix$extraSampleRate", nativeMonitor.extraSampleRate)
		CacheHelper.encode("${prefix}$extraMaxSize", nativeMonitor.extraMaxSize)
	}
}
