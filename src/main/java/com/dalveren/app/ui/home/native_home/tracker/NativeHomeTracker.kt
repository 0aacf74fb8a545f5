package com.dalveren.app.ui.home.native_home.tracker

import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home page's user actions: a tracking object ({pageType, pageSection, targetType, operation,
 * data}) is given the page's layout and sent through the app's tracker.
 */
object NativeHomeTracker {
    /** Puts the home layout's id, type and tracking id into data (the extra's keys too) and returns it. */
    @JvmStatic
    fun fillCommonParams(data: JSONObject, extra: JSONObject?): JSONObject {
        data.put("layout_id", NativeHomeEngine2.layoutId)
        data.put("layout_type", NativeHomeEngine2.layoutType)
        data.put("layout_track_id", NativeHomeEngine2.layoutTrackId)
        extra?.keys()?.forEach { data.put(it, extra.opt(it)) }
        return data
    }

    /** Sends data as a user action of its page (a click unless it names its operation). */
    @JvmStatic
    fun track(data: JSONObject, extra: JSONObject?) {
        fillCommonParams(data, extra)
        val info = Info.InfoBuilder.builder()
            .withOperation(data.optString("operation", "click"))
            .withTargetType(data.optString("targetType"))
            .withData(JsonParser.parseString(data.toString()).asJsonObject)
            .build()
        UserActionV3.create(TrackingEvent(data.optString("pageType", "home"), info)).log()
    }

    /**
     * Readies a section's tracking object that its template hands back to the page's reporter:
     * the layout's ids and whether the section shows its revamped style (is_revamp).
     */
    @JvmStatic
    fun track(data: JSONObject, isRevamp: Boolean) {
        fillCommonParams(data, JSONObject().put("is_revamp", isRevamp))
    }

    /** A click on targetType of the page section, event naming it, with its attributes. */
    @JvmStatic
    fun trackClick(targetType: String, pageSection: String, event: String, attrs: JsonObject) {
        val data = JSONObject().put("targetType", targetType).put("pageSection", pageSection).put("event", event)
        track(data, JSONObject(attrs.toString()))
    }

    /** A click on targetType of the page section, with its attributes. */
    @JvmStatic
    fun trackClick(targetType: String, pageSection: String, attrs: JsonObject) {
        track(JSONObject().put("targetType", targetType).put("pageSection", pageSection), JSONObject(attrs.toString()))
    }

    /** A click reported by the page's views: data (with extra's keys) and its operation type. */
    @JvmStatic
    fun reportClick(extra: JSONObject?, data: JSONObject, operationType: Int) {
        track(data.put("operation_type", operationType), extra)
    }

    /** A video's start or end as its view's tracking data gives it. */
    @JvmStatic
    fun reportVideoEvent(data: JSONObject?) {
        data?.let { track(it, null) }
    }

    /** A view's impression as its tracking data gives it. */
    @JvmStatic
    fun trackImpression(data: JSONObject) = track(data.put("operation", "impression"), null)

    /** The impression (impressionId) of targetType in the page section, one entry per item seen. */
    @JvmStatic
    fun trackImpression(targetType: String?, pageSection: String, impressionId: String?, items: List<JsonObject>) {
        val data = JSONObject().put("targetType", targetType).put("pageSection", pageSection)
            .put("operation", "impression").put("impression_id", impressionId)
            .put("items", JSONArray(items.map { JSONObject(it.toString()) }))
        track(data, null)
    }

    /** An impression of targetType in pageSection of pageType (home when empty), schemaId its template, one entry per object seen. */
    @JvmStatic
    fun trackImpression(targetType: String, pageSection: String, pageType: String, schemaId: String, viewObjects: List<JsonObject>) {
        val data = JSONObject().put("targetType", targetType).put("pageSection", pageSection)
            .put("pageType", pageType.ifEmpty { "home" }).put("operation", "impression").put("schema_id", schemaId)
            .put("viewObjects", JSONArray(viewObjects.map { JSONObject(it.toString()) }))
        track(data, null)
    }
}
