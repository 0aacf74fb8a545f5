/*
 * Exposes page-tracking data to React Native. Each method casts the injected provider to
 * PageTracker, calls it, and resolves the promise with a BridgeResults envelope serialized by
 * NavigatorGson. Failures, including a failed cast or a parse error, never reject. Instead they
 * resolve with an error envelope carrying the exception message, or an empty string when the
 * message is null. Each method also returns a String that stays empty unless the tracker call and
 * the resolve both succeed.
 */
package com.dalveren.addon.apminfofeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.apminfofeatures.PageInfoProvider
import com.dalveren.addon.apminfofeatures.json.MonitorDataJson
import com.dalveren.addon.apminfofeatures.json.PageIdJson
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonUtil
import com.dalveren.app.apm.page.PageTracker
import com.dalveren.navigator.NavigatorGson

@ReactModule(name = ApmInfoFeaturesModule.NAME)
class ApmInfoFeaturesModule(
    reactContext: ReactApplicationContext,
    private val provider: PageInfoProvider
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    companion object {
        const val NAME = "APMInfoFeatures"
    }

    @ReactMethod
    fun currentFromPageID(promise: Promise): String {
        var fromPageId = ""
        try {
            // A provider that is not a PageTracker throws ClassCastException here, which the catch
            // turns into an error envelope.
            val id = (provider as PageTracker).fromPageId()
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.success(PageIdJson(id))))
            // Assigned only after resolve, so any exception before this point leaves the returned
            // value empty.
            fromPageId = id
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.error(e.message ?: "")))
        }
        return fromPageId
    }

    @ReactMethod
    fun currentPageID(promise: Promise): String {
        var pageId = ""
        try {
            val id = (provider as PageTracker).currentPageId()
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.success(PageIdJson(id))))
            pageId = id
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.error(e.message ?: "")))

        }
        return pageId
    }

    @ReactMethod
    fun setAdditionalMonitorData(customizedToken: Int, monitorData: String, promise: Promise): String {
        var additionalMonitorData = ""
        try {
            // Malformed monitorData JSON throws here, so the tracker is never called and the error
            // envelope is sent instead.
            val json: MonitorDataJson = GsonUtil.GSON.fromJson<MonitorDataJson>(monitorData, MonitorDataJson::class.java)
            val result = (provider as PageTracker).setAdditionalMonitorData(json)
            // The success payload echoes the parsed input, while the tracker's result only reaches
            // the method's return value.
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.success(json)))
            additionalMonitorData = result
        } catch (e: Exception) {
            promise.resolve(NavigatorGson.GSON.toJson(BridgeResults.error(e.message ?: "")))
        }
        return additionalMonitorData
    }
}
