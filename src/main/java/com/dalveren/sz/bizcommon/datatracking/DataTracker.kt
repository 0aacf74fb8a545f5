/*
 * Turns the module's tracking inputs into the app's user-action events and logs them. track takes
 * one TrackingParam, and trackEvent takes one TrackingEvent with several infos. On each path the
 * caller's params are deep-copied, or an empty object is used when there are none. The fixed keys
 * are written over that copy, so any same-named key the params carried is replaced. An Info is
 * then built from the operation, the target type and that data, and logged under the event name.
 */
package com.dalveren.sz.bizcommon.datatracking

import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.google.gson.JsonObject

/** Logs a data-tracking event as the app's user action, with its page and business. */
object DataTracker {
    @JvmStatic
    fun track(param: TrackingParam) {
        // Copying leaves the caller's JsonObject unchanged, so one params object can be passed to
        // several events.
        val data = param.params?.deepCopy() ?: JsonObject()
        data.addProperty("event_name", param.eventName)
        data.addProperty("page_type", param.pageType)
        data.addProperty("page_section", param.pageFrom?.currentPage())
        data.addProperty("pre_page", param.pageFrom?.prePage())
        data.addProperty("business_id", param.businessId)
        val info = Info.InfoBuilder.builder().withOperation(param.operation.orEmpty())
            .withTargetType(param.targetType.orEmpty()).withData(data).build()
        UserActionV3.create(TrackingEvent(param.eventName.orEmpty(), info)).log()
    }

    /** Logs each info of a whole event under its header. */
    @JvmStatic
    fun trackEvent(event: com.dalveren.sz.bizcommon.datatracking.TrackingEvent) {
        val header = event.header
        // An event with no infos logs nothing; each info is logged as its own user action and
        // takes the header's operation, page type and target type.
        for (item in event.infos) {
            val data = item.params?.deepCopy() ?: JsonObject()
            data.addProperty("event_name", item.eventName)
            data.addProperty("page_type", header?.pageType)
            data.add("page_info", item.pageInfo)
            data.add("business_info", item.businessInfo)
            data.addProperty("version", item.version)
            val info = Info.InfoBuilder.builder().withOperation(header?.operation.orEmpty())
                .withTargetType(header?.targetType.orEmpty()).withData(data).build()
            UserActionV3.create(TrackingEvent(item.eventName.orEmpty(), info)).log()
        }
    }
}
