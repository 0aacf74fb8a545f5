package com.dalveren.leego.adapter.tracker

import com.dalveren.leego.adapter.navigator.NavPage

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

    /**
     * The page's id, as the page's params carry it.
     */
    fun trackLPageId(page: NavPage) {
        LCPPerfData.pageId = page.params?.get("pageId")?.toString() ?: ""
    }

    fun trackAssetLoadFinish() {
        LCPPerfData.assetLoadFinishTS = System.currentTimeMillis().toDouble().toString()
    }

    fun trackEvaluateJSFinish() {
        LCPPerfData.evaluateJSFinishTS = System.currentTimeMillis().toDouble().toString()
    }
}
