package com.dalveren.leego.adapter.tracker

/**
 * Fills the LCP phase data (LCPPerfData) of the page being loaded.
 */
object LCPPerfTrackerUtils {

    fun trackModuleName(moduleName: String) {
        LCPPerfData.dreModuleName = moduleName
    }

    fun trackDREVersion(version: String) {
        LCPPerfData.dreVersion = version
    }

    fun trackDREVersionCode(versionCode: Int) {
        LCPPerfData.dreVersionCode = versionCode
    }
}
