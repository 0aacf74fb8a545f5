/*
 * Saves and restores the power metric sampling settings and eight nested per-source configs
 * through CacheHelper. The nested configs are handled by their own cache objects. The three
 * integer fields get direct keys. Each nested config gets a derived prefix: the caller's prefix,
 * an underscore, then that field's key, with the nested object's own key names appended. Since
 * load and save derive keys identically, a config saved under a prefix loads back under it.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.PowerMetric

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.GeneralMetricConfig.GeneralMetricConfigCache
import com.dalveren.luban.ccms.caches.PowerMonitor.LocationMetricConfig.LocationMetricConfigCache
import com.dalveren.luban.ccms.caches.PowerMonitor.NetworkMetricConfig.NetworkMetricConfigCache

object PowerMetricCache {
    /**
     * Key names, also used inside the derived prefixes for the nested configs.
     */
    val sampleRate = "PowerMetric_sampleRate"
    val metricMinDuration = "PowerMetric_metricMinDuration"
    val metricMaxDuration = "PowerMetric_metricMaxDuration"
    val cpu = "PowerMetric_cpu"
    val screen = "PowerMetric_screen"
    val network = "PowerMetric_network"
    val wakeLock = "PowerMetric_wakeLock"
    val location = "PowerMetric_location"
    val alarm = "PowerMetric_alarm"
    val wifi = "PowerMetric_wifi"
    val bluetooth = "PowerMetric_bluetooth"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.PowerMetric {
        val defaultValue = CcmsApmConfig.PowerMonitor.PowerMetric()
        // If the decode yields null, the field becomes 0 rather than keeping the constructor value
        // passed as the default.
        defaultValue.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate",defaultValue.sampleRate) ?: 0
        defaultValue.metricMinDuration = CacheHelper.decodeInt("$prefix$metricMinDuration",defaultValue.metricMinDuration) ?: 0
        defaultValue.metricMaxDuration = CacheHelper.decodeInt("$prefix$metricMaxDuration",defaultValue.metricMaxDuration) ?: 0
        defaultValue.cpu = GeneralMetricConfigCache.load("${prefix}_$cpu")
        defaultValue.screen = GeneralMetricConfigCache.load("${prefix}_$screen")
        // With an empty prefix, the nested enable key becomes
        // "_PowerMetric_networkNetworkMetricConfig_enable": underscore, this key, then the nested
        // name with no separator.
        defaultValue.network = NetworkMetricConfigCache.load("${prefix}_$network")
        defaultValue.wakeLock = GeneralMetricConfigCache.load("${prefix}_$wakeLock")
        defaultValue.location = LocationMetricConfigCache.load("${prefix}_$location")
        defaultValue.alarm = GeneralMetricConfigCache.load("${prefix}_$alarm")
        defaultValue.wifi = GeneralMetricConfigCache.load("${prefix}_$wifi")
        defaultValue.bluetooth = GeneralMetricConfigCache.load("${prefix}_$bluetooth")
        return defaultValue
    }

    /**
     * Key derivation here must match load exactly, including the underscore in the nested
     * prefixes, or saved values are not found on the next load.
     */
    fun save(powerMetric: CcmsApmConfig.PowerMonitor.PowerMetric, prefix: String = ""){
        CacheHelper.encode("${prefix}${sampleRate}",powerMetric.sampleRate)
        CacheHelper.encode("${prefix}${metricMinDuration}",powerMetric.metricMinDuration)
        CacheHelper.encode("${prefix}${metricMaxDuration}",powerMetric.metricMaxDuration)
        GeneralMetricConfigCache.save(powerMetric.cpu,"${prefix}_$cpu")
        GeneralMetricConfigCache.save(powerMetric.screen,"${prefix}_$screen")
        NetworkMetricConfigCache.save(powerMetric.network,"${prefix}_$network")
        GeneralMetricConfigCache.save(powerMetric.wakeLock,"${prefix}_$wakeLock")
        LocationMetricConfigCache.save(powerMetric.location,"${prefix}_$location")
        GeneralMetricConfigCache.save(powerMetric.alarm,"${prefix}_$alarm")
        GeneralMetricConfigCache.save(powerMetric.wifi,"${prefix}_$wifi")
        GeneralMetricConfigCache.save(powerMetric.bluetooth,"${prefix}_$bluetooth")
    }
}
