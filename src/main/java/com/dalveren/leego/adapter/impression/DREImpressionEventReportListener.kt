package com.dalveren.leego.adapter.impression

import com.dalveren.leego.dre.base.bean.DREImpressionData

/**
 * Receives the impression events of DRE pages.
 */
interface DREImpressionEventReportListener {
    /**
     * A destroyed engine's page whose impression counts disagree: the script's event and error
     * counts beside the native and bridge counts in data.
     */
    fun onDestroyReportCallback(
        data: DREImpressionData,
        eventCount: Int,
        errorCount: Int,
        reason: String,
        bundleName: String,
        versionCode: Int
    )
}
