package com.dalveren.leego.adapter.tracker

import org.json.JSONObject

/**
 * What an engine's JS-error reports carry about it: its bundle, build and engine version, and the
 * page; commonInfo is that as the JSON the reports read.
 */
class JSErrorTrackerController {
    var dre_engine_version: String? = null
    var dre_bundle_version: String? = null
    var dre_bundle_name: String? = null
    var package_name: String? = null
    var dre_build_id: String? = null
    var page_id: String? = null

    val commonInfo: String
        get() = JSONObject()
            .put("dre_engine_version", dre_engine_version ?: "")
            .put("dre_bundle_version", dre_bundle_version ?: "")
            .put("dre_bundle_name", dre_bundle_name ?: "")
            .put("dre_build_id", dre_build_id ?: "")
            .put("package_name", package_name ?: "")
            .put("page_id", page_id ?: "")
            .toString()
}
