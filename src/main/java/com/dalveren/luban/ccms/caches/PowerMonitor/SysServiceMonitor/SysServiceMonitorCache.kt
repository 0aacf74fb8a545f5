/*
 * Persists and restores a PowerMonitor SysServiceMonitor through CacheHelper. Five scalar fields
 * are stored directly under keys made of the prefix plus a constant. Five nested SysServiceConfig
 * entries are handed to SysServiceConfigCache. Their prefix adds an underscore and the field's
 * key, so with an empty prefix the nested wakeLock enableIssue value sits at
 * "_SysServiceMonitor_wakeLockSysServiceConfig_enableIssue". Load and save build keys the same
 * way, so a round trip only works when both get the same prefix.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceConfig.SysServiceConfigCache

object SysServiceMonitorCache {
    val sampleRate = "SysServiceMonitor_sampleRate"
    val enableDeviceStatMonitor = "SysServiceMonitor_enableDeviceStatMonitor"
    val maxDurationForHistory = "SysServiceMonitor_maxDurationForHistory"
    val sampleIntervalMs = "SysServiceMonitor_sampleIntervalMs"
    val coolDownMs = "SysServiceMonitor_coolDownMs"
    val wakeLock = "SysServiceMonitor_wakeLock"
    val location = "SysServiceMonitor_location"
    val alarm = "SysServiceMonitor_alarm"
    val wifi = "SysServiceMonitor_wifi"
    val bluetooth = "SysServiceMonitor_bluetooth"

    /**
     * Scalar fields use the constructed object's values as decode fallbacks, with null replaced by
     * false or zero; nested configs are replaced by whatever SysServiceConfigCache.load builds for
     * their prefixes.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.SysServiceMonitor {
        val sysServiceMonitor = CcmsApmConfig.PowerMonitor.SysServiceMonitor()
        CacheHelper.decodeInt("${prefix}${sampleRate}", sysServiceMonitor.sampleRate).let {
            sysServiceMonitor.sampleRate = it ?: 0
        }
        CacheHelper.decodeBoolean(
            "${prefix}${enableDeviceStatMonitor}",
            sysServiceMonitor.enableDeviceStatMonitor
        ).let {
            sysServiceMonitor.enableDeviceStatMonitor = it ?: false
        }
        CacheHelper.decodeLong(
            "${prefix}${maxDurationForHistory}",
            sysServiceMonitor.maxDurationForHistory
        ).let {
            sysServiceMonitor.maxDurationForHistory = it ?: 0L
        }
        CacheHelper.decodeLong("${prefix}${sampleIntervalMs}", sysServiceMonitor.sampleIntervalMs).let {
            sysServiceMonitor.sampleIntervalMs = it ?: 0L
        }
        CacheHelper.decodeLong("${prefix}${coolDownMs}", sysServiceMonitor.coolDownMs).let {
            sysServiceMonitor.coolDownMs = it ?: 0L
        }
        // Each nested load builds a new SysServiceConfig, replacing the one the constructor
        // created.
        sysServiceMonitor.wakeLock = SysServiceConfigCache.load("${prefix}_${wakeLock}")
        sysServiceMonitor.location = SysServiceConfigCache.load("${prefix}_${location}")
        sysServiceMonitor.alarm = SysServiceConfigCache.load("${prefix}_${alarm}")
        sysServiceMonitor.wifi = SysServiceConfigCache.load("${prefix}_${wifi}")
        sysServiceMonitor.bluetooth = SysServiceConfigCache.load("${prefix}_${bluetooth}")
        return sysServiceMonitor
    }

    /**
     * Writes every scalar and nested value unconditionally, without comparing against what is
     * already stored.
     */
    fun save(sysServiceMonitor: CcmsApmConfig.PowerMonitor.SysServiceMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}${sampleRate}", sysServiceMonitor.sampleRate)
        CacheHelper.encode(
            "${prefix}${enableDeviceStatMonitor}",
            sysServiceMonitor.enableDeviceStatMonitor
        )
        CacheHelper.encode(
            "${prefix}${maxDurationForHistory}",
            sysServiceMonitor.maxDurationForHistory
        )
        CacheHelper.encode(
            "${prefix}${sampleIntervalMs}",
            sysServiceMonitor.sampleIntervalMs
        )
        CacheHelper.encode("${prefix}${coolDownMs}", sysServiceMonitor.coolDownMs)

        // These nested prefixes must match the ones built in load exactly, otherwise load reads
        // different keys than the ones written here.
        SysServiceConfigCache.save(sysServiceMonitor.wakeLock, "${prefix}_${wakeLock}")
        SysServiceConfigCache.save(sysServiceMonitor.location, "${prefix}_${location}")
        SysServiceConfigCache.save(sysServiceMonitor.alarm, "${prefix}_${alarm}")
        SysServiceConfigCache.save(sysServiceMonitor.wifi, "${prefix}_${wifi}")
        SysServiceConfigCache.save(sysServiceMonitor.bluetooth, "${prefix}_${bluetooth}")
    }
}
