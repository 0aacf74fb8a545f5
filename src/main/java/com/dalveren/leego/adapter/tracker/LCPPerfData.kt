/*
 * Holds one process-wide set of LCP timing values for the current page as mutable fields that
 * other code fills and reads, with timestamps kept as strings starting at "0.0". clearData resets
 * the page-specific values between pages, and collectTemplatePerfDatas fetches template render
 * data from DreRenderPerfMgr.
 */
package com.dalveren.leego.adapter.tracker

import com.dalveren.leego.render.common.perf.DreRenderPerfMgr

import org.json.JSONArray
import org.json.JSONObject

object LCPPerfData {

    /**
     * A fixed tag that clearData leaves as it is.
     */
    var type: String? = "dre_lcp_phase"
    var dreModuleName: String? = ""
    var dreVersion: String? = ""
    var pageId: String? = ""
    var fromPage: String? = ""
    var keyToggles: JSONObject? = null
    var updateRecyclerTSs: JSONArray = JSONArray()
    var networkingCosts: JSONArray = JSONArray()
    var dreVersionCode: Int? = 0

    var initTS: String? = "0.0"

    var assetLoadFinishTS: String? = "0.0"

    var evaluateJSFinishTS: String? = "0.0"

    var setRootTemplateFinishTS: String? = "0.0"

    var lastImageSetTS: String? = "0.0"

    var lcpTS: String? = "0.0"

    var lcpIdmageCoverageRate: String? = "0.0"

    var lcpDuration: String? = "0.0"

    var jsNetworkingStartTS: String? = "0.0"

    var jsNetworkingEndTS: String? = "0.0"

    var jsLastUpdateTS: String? = "0.0"

    var jsReservedValueTag: String? = ""

    var jsReservedValueTS: String? = "0.0"

    var jsReservedDimensionTag: String? = ""

    var jsDimension: String? = "0.0"

    /**
     * Returns "" when DreRenderPerfMgr has no data or throws; the exception is dropped.
     */
    fun collectTemplatePerfDatas(): String {
        var ssg = ""
        try {
            val templatePerfData = DreRenderPerfMgr.collectTemplatePerfData()
            templatePerfData?.also {
                ssg = it
            }
        } catch (e: Exception) {
        }
        return ssg
    }

    /**
     * type, dreModuleName, dreVersion, dreVersionCode and the jsReserved and jsDimension fields
     * keep their values.
     */
    fun clearData() {
        pageId = ""
        fromPage = ""
        keyToggles = null
        // New arrays are assigned, so arrays handed out earlier keep their contents.
        updateRecyclerTSs = JSONArray()
        networkingCosts = JSONArray()
        initTS = "0.0"
        assetLoadFinishTS = "0.0"
        evaluateJSFinishTS = "0.0"
        setRootTemplateFinishTS = "0.0"
        lastImageSetTS = "0.0"
        lcpTS = "0.0"

        lcpIdmageCoverageRate = "0.0"
        lcpDuration = "0.0"
        jsNetworkingStartTS = "0.0"
        jsNetworkingEndTS = "0.0"
        jsLastUpdateTS = "0.0"
    }

    /**
     * The jsReserved tag, value and dimension fields and jsDimension are not included in this
     * text.
     */
    override fun toString(): String {
        return "LCPPerfData(type=$type, dreModuleName=$dreModuleName, dreVersion=$dreVersion, pageId=$pageId, fromPage=$fromPage, " +
                "keyToggles=$keyToggles, updateRecyclerTSs=$updateRecyclerTSs, networkingCosts=$networkingCosts, dreVersionCode=$dreVersionCode, " +
                "initTS=$initTS, assetLoadFinishTS=$assetLoadFinishTS, evaluateJSFinishTS=$evaluateJSFinishTS, setRootTemplateFinishTS=$setRootTemplateFinishTS, " +
                "lastImageSetTS=$lastImageSetTS, lcpTS=$lcpTS, lcpIdmageCoverageRate=$lcpIdmageCoverageRate, " +
                "lcpDuration=$lcpDuration, jsNetworkingStartTS=$jsNetworkingStartTS, jsNetworkingEndTS=$jsNetworkingEndTS, jsLastUpdateTS=$jsLastUpdateTS)"
    }

}
