/*
 * Carries a whole event for DataTracker.trackEvent: one optional header whose operation, page type
 * and target type every info shares, and infos, each logged separately.
 */
package com.dalveren.sz.bizcommon.datatracking

import com.google.gson.JsonObject

/** A data-tracking event given whole: its header and its infos. */
class TrackingEvent {
    var header: Header? = null
    val infos = ArrayList<Info>()

    fun addInfo(info: Info) {
        infos.add(info)
    }

    class Header {
        var operation: String? = null
        var pageType: String? = null
        var targetType: String? = null
    }

    class Info {
        var eventName: String? = null
        var params: JsonObject? = null
        var pageInfo: JsonObject? = null
        var businessInfo: JsonObject? = null
        var version: String? = null
    }
}
