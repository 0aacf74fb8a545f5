package com.dalveren.live.livestreaming.audience

import com.dalveren.live.livewrapper.LiveWrapperConstants

/**
 * Which live rooms' performance reports are left out: those opened from a source that the remote
 * config key `live_report_skip_sources` lists (comma-separated).
 */
object ReportFilter {
    @JvmStatic
    fun shouldSkip(fromSource: String?): Boolean {
        if (fromSource.isNullOrEmpty()) return false
        val skipped = LiveWrapperConstants.getSdkModules()?.remoteConfig?.S("live_report_skip_sources") ?: return false
        return skipped.split(',').any { it.trim() == fromSource }
    }
}
