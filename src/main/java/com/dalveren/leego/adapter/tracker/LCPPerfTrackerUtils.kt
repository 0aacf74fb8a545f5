package com.dalveren.leego.adapter.tracker

import com.dalveren.leego.adapter.navigator.NavPage
import org.json.JSONObject

/**
 * Fills the LCP phase data (LCPPerfData) of the page being loaded.
 */
object LCPPerfTrackerUtils {

    /** Stats are kept while a DRE page's load is measured, from when its module name is set. */
    fun isStatsEnable(): Boolean = !LCPPerfData.dreModuleName.isNullOrEmpty()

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

    /** A page's screen began to load the page. */
    fun trackInit() {
        LCPPerfData.initTS = System.currentTimeMillis().toDouble().toString()
    }

    fun trackAssetLoadFinish() {
        LCPPerfData.assetLoadFinishTS = System.currentTimeMillis().toDouble().toString()
    }

    fun trackEvaluateJSFinish() {
        LCPPerfData.evaluateJSFinishTS = System.currentTimeMillis().toDouble().toString()
    }

    /** An update of a list's data began: its root, ref and time join the page's update times. */
    fun trackUpdateStart(rootTag: Double, ref: String?) {
        LCPPerfData.updateRecyclerTSs.put(
            JSONObject().put("rootTag", rootTag).put("ref", ref).put("start", System.currentTimeMillis().toDouble())
        )
    }

    /** The update of the list's data ended: the time goes with its last start. */
    fun trackUpdateEnd(rootTag: Double, ref: String?) {
        val list = LCPPerfData.updateRecyclerTSs
        for (i in list.length() - 1 downTo 0) {
            val entry = list.optJSONObject(i) ?: continue
            if (entry.optDouble("rootTag") == rootTag && entry.optString("ref") == (ref ?: "") && !entry.has("end")) {
                entry.put("end", System.currentTimeMillis().toDouble())
                return
            }
        }
    }

    fun trackSetRootTemplateFinish() {
        LCPPerfData.setRootTemplateFinishTS = System.currentTimeMillis().toDouble().toString()
    }
}
