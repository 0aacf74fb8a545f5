/*
 * Builds analytics records for a DRE asset's download, install, execute and render stages, for
 * navigation jumps and for key errors, and keeps the "dre_tracking_data" block that travels with
 * navigation parameters. Most track functions fill a fresh DRETrackData, copy the asset's module
 * name and version fields into it, and pass a closure to DreLinkTracking.postRunnable that hands
 * the record to the tracker adapter. trackError and trackJumpEnd report inline instead. Jump and
 * render results go through trackJumpEnd, which checks the "linkTrackingEnable" toggle and removes
 * the jump timer keyed by na_event_id. That id is created and its timer started by genTrackingData
 * or addJumpTimer. The tracking block exists in two forms: a JSON string inside router params,
 * read by setRouterOfTrackData and getEventIdFromDreRouterParams, and a mutable map in
 * NavPage.params, read by setDreTrackingDataOfTrackData and changed in place by the append, modify
 * and remove helpers.
 */
package com.dalveren.leego.adapter.tracker

import android.os.SystemClock
import android.text.TextUtils

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

import java.util.UUID

import org.json.JSONObject

// 公共发送方法 ========================↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
fun trackExecuteSuccess(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, dreAsset)
        // The record is captured by the closure and reported whenever DreLinkTracking runs it. The
        // surrounding try covers only building the record and posting it.
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        // A failure while building the record is wrapped in an Exception and given to the handler
        // for the default namespace. If no handler is returned, the ?. call drops it.
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Start marker for execution. begin = 1 separates it from the result records sent by the other
 * dre_execute functions, which leave begin unset.
 */
fun trackExecuteBegin(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        trackData.begin = 1
        // 作为开始标记，把默认成功置为false
        setBeginOfTrackData(trackData)
        if (preload) {
            trackData.preload = 1
        }
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Failure record with code 30001. Callers may pass a null asset, and then setDreAssetOfTrackData
 * adds no module or version fields.
 */
fun trackExecuteAssetNull(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        trackData.success = 0
        trackData.errorCode = 30001
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Execution failure record with code 30000. The preload flag and asset fields are filled the same
 * way as in the other dre_execute records.
 */
fun trackExecuteFileReadOtherException(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        trackData.success = 0
        trackData.errorCode = 30000
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Execution failure record with code 30003, built the same way as the other execute failures.
 */
fun trackExecuteFileNotExist(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        trackData.success = 0
        trackData.errorCode = 30003
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Execution failure record with code 30002, built the same way as the other execute failures.
 */
fun trackExecuteJsSourcePathNullOrEmpty(preload: Boolean = false, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_execute"
        if (preload) {
            trackData.preload = 1
        }
        trackData.success = 0
        trackData.errorCode = 30002
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Start marker for install. begin = 1 is paired with success = 0 through setBeginOfTrackData.
 * Install records have no preload flag.
 */
fun trackInstallBegin(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.begin = 1
        setBeginOfTrackData(trackData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install failure record with code 20001.
 */
fun trackInstallZipFileNotExist(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20001
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install failure record with code 20003.
 */
fun trackInstallUnZipFail(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20003
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install failure record with code 20002.
 */
fun trackInstallDeleteDesDirFail(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20002
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install failure record with code 20004.
 */
fun trackInstallCreateLockFileFail(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20004
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install failure record with code 20005.
 */
fun trackInstallInstallPictureFaile(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        trackData.success = 0
        trackData.errorCode = 20005
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Install result record. It copies the three asset fields directly instead of calling
 * setDreAssetOfTrackData, so no LCPPerfTrackerUtils calls happen for this event. success and begin
 * keep their initial values.
 */
fun trackInstallSuccess(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_install"
        if (dreAsset != null) {
            trackData.dreModuleName = dreAsset.moduleName
            trackData.dreVersion = dreAsset.version
            trackData.dreVersionCode = dreAsset.versionCode
        }
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Download failure record. success is 0 on both branches, and errorCode is chosen from the asset's
 * URL and the caller's result code.
 */
fun trackDownload(result: Int, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_download"
        when {
            // TextUtils.isEmpty is true for null, so a null asset or a null or empty downloadUrl
            // always gives 10001 and result is ignored.
            TextUtils.isEmpty(dreAsset?.downloadUrl) -> {
                trackData.success = 0
                trackData.errorCode = 10001
            }

            else -> {
                trackData.success = 0
                // Maps result onto a code. For example, result 2 with a non-empty URL gives 10003,
                // and 0 or any value above 3 gives 10000.
                trackData.errorCode = when (result) {
                    1 -> 10002
                    2 -> 10003
                    3 -> 10004
                    else -> 10000
                }
            }
        }
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Start marker for download, with begin = 1 and success = 0.
 */
fun trackDownloadBegin(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_download"
        trackData.begin = 1
        setBeginOfTrackData(trackData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Download result record that carries only the type and the asset fields.
 */
fun trackDownloadSuccess(dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_download"
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Reports a JS exception record with the exception object attached as given. A null exception is
 * stored as null.
 */
fun trackJsException(exception: Exception?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_js_exception"
        trackData.exception = exception
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Reports the error inline first and then escalates. Code 80002 calls criticalError without the
 * asset, and every other code calls errorHappen with the asset. This function has no try, so a
 * throw from trackError reaches the caller before either call runs.
 */
fun trackKeyError(errorCode: Int, exceptionStack: String?, naPageBundle: NavPage?, dreAsset: DREAsset?) {
    trackError(errorCode, exceptionStack, naPageBundle, dreAsset)
    if (errorCode == 80002) {
        DREErrorManager.criticalError()
    } else {
        DREErrorManager.errorHappen(dreAsset)
    }
}

/**
 * Unlike the other track functions, it has no try and reports on the calling thread instead of
 * through postRunnable. pageId has the form dre/module/pageKey from setPageIdOfTrackData.
 */
fun trackError(errorCode: Int, exceptionStack: String?, naPageBundle: NavPage?, dreAsset: DREAsset?) {
    val trackData = DRETrackData()
    trackData.type = "dre_key_error"
    trackData.success = 0
    trackData.errorCode = errorCode
    trackData.exceptionStack = exceptionStack
    setDreAssetOfTrackData(trackData, dreAsset)
    setPageIdOfTrackData(trackData, dreAsset, naPageBundle)
    DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
}

/**
 * Render failure with code 40004, sent through trackJumpEnd, so it is dropped when
 * linkTrackingEnable is off. It copies no dre_tracking_data, so the timer removal uses whatever
 * naEventId a new DRETrackData holds.
 */
fun trackRenderTimeout(cageUrl: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40004
        setDreAssetOfTrackData(trackData, dreAsset)
        setPageIdOfTrackData(trackData, dreAsset, cageUrl)
        // Posting trackJumpEnd instead of reporting directly makes the toggle check, timer removal
        // and timestamp happen when the closure runs.
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Render failure with code 40005. pageId comes from the na_to entry of the NavPage tracking map,
 * not from the dre/module/pageKey form. The copied tracking data provides the naEventId whose
 * timer trackJumpEnd removes.
 */
fun trackRenderNotShowRetryDialog(cageUrl: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40005
        trackData.pageId = getPageIdFromNavPage(cageUrl)
        setDreTrackingDataOfTrackData(trackData, cageUrl)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Render failure with code 40006, built the same way as the 40005 record.
 */
fun trackRenderShowRetryDialogClickCancel(cageUrl: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40006
        trackData.pageId = getPageIdFromNavPage(cageUrl)
        setDreTrackingDataOfTrackData(trackData, cageUrl)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Render failure with code 40007, built the same way as the 40005 record.
 */
fun trackRenderPageRegistryNull(cageUrl: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_render"
        trackData.success = 0
        trackData.errorCode = 40007
        trackData.pageId = getPageIdFromNavPage(cageUrl)
        setDreTrackingDataOfTrackData(trackData, cageUrl)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Render result record. pageId is built as dre/module/pageKey, and the tracking map's fields are
 * copied so trackJumpEnd can find the jump timer by naEventId.
 */
fun trackRenderSuccess(cageUrl: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_render"
        setPageIdOfTrackData(trackData, dreAsset, cageUrl)
        setDreTrackingDataOfTrackData(trackData, cageUrl)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Read once, on first access. Later changes to the toggle are not seen for the life of the
 * process.
 */
val isAotHitMonitorEnable by lazy {
    DreLinkTracking.isToggleOn("aotHitMonitorEnable")
}

/**
 * Custom record for an AOT hit: template and module go in the two dimensions, value0 is 1 for a
 * full match and 0 otherwise, and value1 carries count. It is not guarded by isAotHitMonitorEnable
 * or by a try here.
 */
fun trackAotHit(template: String, module: String, count: Int, isFullMatch: Boolean) {
    val data = CustomReportData("aot_hit")
    data.dimension1 = template
    data.dimension2 = module
    data.value0 = if (isFullMatch) 1 else 0
    data.value1 = count
    DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportCustomData(data) }
}

/**
 * Starts a jump timeout timer only when the router JSON carries an event id.
 * getEventIdFromDreRouterParams returns "" for missing or unreadable data, so such input starts no
 * timer.
 */
fun addJumpTimer(jsonData: String?, cageUrl: NavPage?, dreAsset: DREAsset? = null) {
    try {
        val eventId = getEventIdFromDreRouterParams(jsonData)
        if (!TextUtils.isEmpty(eventId)) {
            DreLinkTracking.addJumpTimeoutTimer(eventId, jsonData, cageUrl)
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Common end point for jump and render records.
 */
fun trackJumpEnd(trackData: DRETrackData?) {
    try {
        // With linkTrackingEnable off, the record is dropped and its timer is left in place. Any
        // throw in this function is caught and discarded without going to the exception handler.
        if (!DreLinkTracking.isToggleOn("linkTrackingEnable")) {
            return
        }
        if (trackData == null) return
        // Removes the timer registered under this record's event id, so a finished jump no longer
        // has a pending timeout entry.
        DreLinkTracking.removeJumpTimer(trackData.naEventId)
        // Overwrites any earlier timestamp, such as the one set by setRouterOfTrackData, with the
        // boot-relative time at report.
        trackData.timeStamp = SystemClock.elapsedRealtime()
        DREAdapter.getTrackerAdapter()?.reportTrackData(trackData)
    } catch (t: Throwable) {
    }
}

/**
 * Timeout record with code 70000. It checks the toggle itself and reports through postRunnable
 * without calling trackJumpEnd, so it removes no timer.
 */
fun trackJumpTimerTimeout(jsonData: String?, naPageBundle: NavPage?) {
    try {
        if (!DreLinkTracking.isToggleOn("linkTrackingEnable")) {
            return
        }
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.errorCode = 70000
        trackData.success = 0
        // pageId comes from the NavPage tracking map, while the other fields come from the JSON
        // string, and only when that string is non-empty.
        trackData.pageId = getPageIdFromNavPage(naPageBundle)
        if (!TextUtils.isEmpty(jsonData)) {
            setRouterOfTrackData(trackData, jsonData)
        }
        trackData.timeStamp = SystemClock.elapsedRealtime()
        DreLinkTracking.postRunnable { DREAdapter.getTrackerAdapter()?.reportTrackData(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump success record for container init.
 */
fun trackBridgeContainerInitSuccess(naPageBundle: NavPage?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 1
        // This must run before the copy on the next line. It makes sure the map has na_event_id,
        // so the record gets an id that trackJumpEnd can use to remove the timer.
        appendEventIdIfNotExistInDreTrackingData(naPageBundle)
        setDreTrackingDataOfTrackData(trackData, naPageBundle)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70001. Its tracking fields are parsed from the router JSON string rather
 * than from a NavPage map.
 */
fun trackBridgeNavigationModuleApprlNull(jsonData: String?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70001
        setRouterOfTrackData(trackData, jsonData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70002, built from the router JSON the same way as 70001.
 */
fun trackBridgeNavigationModuleCurrentActNull(jsonData: String?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70002
        setRouterOfTrackData(trackData, jsonData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump success record built from router JSON, with success = 1 and no error code.
 */
fun trackBridgeNavigationModuleEndJumpNotDRESuccess(jsonData: String?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 1
        setRouterOfTrackData(trackData, jsonData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70003, built from the router JSON.
 */
fun trackBridgeNavigationModuleNavigateHelperNull(jsonData: String?, dreAsset: DREAsset?) {
    try {
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70003
        setRouterOfTrackData(trackData, jsonData)
        setDreAssetOfTrackData(trackData, dreAsset)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70004 and no asset fields.
 */
fun trackBridgeNavigatorActivityNull(routerParams: JsonObject?) {
    try {
        // Kotlin's toString on a null receiver gives the text "null", which setRouterOfTrackData
        // cannot read as an object. Its own catch reports that, and the record is still posted
        // without router fields.
        val jsonData = routerParams.toString()
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70004
        setRouterOfTrackData(trackData, jsonData)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70007, built from routerParams like the 70004 record.
 */
fun trackBridgeNavigatorDownGradeToRN(routerParams: JsonObject?) {
    try {
        val jsonData = routerParams.toString()
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70007
        setRouterOfTrackData(trackData, jsonData)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70006, built from routerParams like the 70004 record.
 */
fun trackBridgeNavigatorNotEnableInit(routerParams: JsonObject?) {
    try {
        val jsonData = routerParams.toString()
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70006
        setRouterOfTrackData(trackData, jsonData)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Jump failure with code 70005, built from routerParams like the 70004 record.
 */
fun trackBridgeNavigatorNotEnterSearch(routerParams: JsonObject?) {
    try {
        val jsonData = routerParams.toString()
        val trackData = DRETrackData()
        trackData.type = "dre_link_tracking_jump"
        trackData.success = 0
        trackData.errorCode = 70005
        setRouterOfTrackData(trackData, jsonData)
        DreLinkTracking.postRunnable { trackJumpEnd(trackData) }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Copies the module name, version and version code into the record and forwards the same three
 * values to LCPPerfTrackerUtils. A null asset leaves both untouched.
 */
fun setDreAssetOfTrackData(dreTrackData: DRETrackData, dreAsset: DREAsset?) {
    try {
        if (dreAsset != null) {
            dreTrackData.dreModuleName = dreAsset.moduleName
            dreTrackData.dreVersion = dreAsset.version
            dreTrackData.dreVersionCode = dreAsset.versionCode
            LCPPerfTrackerUtils.trackModuleName(dreAsset.moduleName)
            LCPPerfTrackerUtils.trackDREVersion(dreAsset.version)
            LCPPerfTrackerUtils.trackDREVersionCode(dreAsset.versionCode)
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Copies known keys from the NavPage's dre_tracking_data map into the record. Keys it doesn't
 * know, and values of an unexpected type, are skipped without error.
 */
fun setDreTrackingDataOfTrackData(dreTrackData: DRETrackData, naPageBundle: NavPage?) {
    try {
        val params = naPageBundle?.params
        val dreTrackingData = params?.get("dre_tracking_data")
        // A missing entry or one that is not a Map leaves the record unchanged.
        if (dreTrackingData is Map<*, *>) {
            for ((k, v) in dreTrackingData) {
                // Non-String keys are skipped, because the when below matches only String key
                // names.
                if (k !is String) {
                    continue
                }
                // Each value is type-checked. Start times accept Long, or Double truncated by
                // toLong, so 1234.9 becomes 1234. The source version code accepts only Int, so a
                // Long or Double there is ignored.
                when (k) {
                    "na_session_id" -> if (v is String) dreTrackData.naSessionId = nullToEmptyStr(v)
                    "na_event_type" -> if (v is String) dreTrackData.naEventType = nullToEmptyStr(v)
                    "na_start_step" -> if (v is String) dreTrackData.naStartStep = nullToEmptyStr(v)
                    "na_end_step" -> if (v is String) dreTrackData.naEndStep = nullToEmptyStr(v)
                    "na_start_time" -> when (v) {
                        is Long -> dreTrackData.naStartTime = v
                        is Double -> dreTrackData.naStartTime = v.toLong()
                    }

                    "na_render_start_time" -> when (v) {
                        is Long -> dreTrackData.naRenderStartTime = v
                        is Double -> dreTrackData.naRenderStartTime = v.toLong()
                    }

                    "na_from" -> if (v is String) dreTrackData.naFrom = nullToEmptyStr(v)
                    "na_to" -> if (v is String) dreTrackData.naTo = nullToEmptyStr(v)
                    "na_source_moduleName" -> if (v is String) dreTrackData.naSourceModuleName = nullToEmptyStr(v)
                    "na_source_version_code" -> if (v is Int) dreTrackData.naSourceVersionCode = v
                    "na_source_version" -> if (v is String) dreTrackData.naSourceVersion = nullToEmptyStr(v)
                    "na_event_id" -> if (v is String) dreTrackData.naEventId = nullToEmptyStr(v)
                    "js_from" -> if (v is String) dreTrackData.jsFrom = nullToEmptyStr(v)
                    "js_to" -> if (v is String) dreTrackData.jsTo = nullToEmptyStr(v)
                    "js_target_type" -> if (v is String) dreTrackData.jsTargetType = nullToEmptyStr(v)
                    "js_source" -> if (v is String) dreTrackData.jsSource = nullToEmptyStr(v)
                    else -> continue
                }
            }
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Turns null into an empty string so record fields never receive null from these helpers.
 */
fun nullToEmptyStr(s: String?): String {
    return s ?: ""
}

/**
 * Marks a start record as not yet successful. The begin functions call it after setting begin = 1.
 */
fun setBeginOfTrackData(dreTrackData: DRETrackData) {
    dreTrackData.success = 0
}

/**
 * Builds a page id of the form dre/module/pageKey. For example, module "home" with no pageKey
 * gives "dre/home/default".
 */
fun setPageIdOfTrackData(trackData: DRETrackData, dreAsset: DREAsset?, naPageBundle: NavPage?) {
    try {
        val pageKey = naPageBundle?.params?.get("pageKey")
        // A pageKey that is missing or not a String falls back to "default".
        val safePage: String = if (pageKey is String) pageKey else "default"
        val innerModule = if (dreAsset != null) dreAsset.moduleName else "default"
        trackData.pageId = "dre/$innerModule/$safePage"
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Fills record fields from the dre_tracking_data object inside a router JSON string. A null string
 * returns at once, and text that isn't a JSON object makes the constructor throw into the catch
 * below.
 */
fun setRouterOfTrackData(dreTrackData: DRETrackData, jsonData: String?) {
    if (jsonData == null) {
        return
    }
    try {
        // If dre_tracking_data is missing or not an object, optJSONObject gives null and the
        // record is left unchanged.
        val dreTrackingData = JSONObject(jsonData).optJSONObject("dre_tracking_data")
        if (dreTrackingData != null) {
            // optString gives "" for a missing key, and optLong and optInt below give 0, so absent
            // entries become empty strings or zeros.
            val jsTargetType = dreTrackingData.optString("js_target_type")
            val naEventType = dreTrackingData.optString("na_event_type")
            val naStartStep = dreTrackingData.optString("na_start_step")
            val naEndStep = dreTrackingData.optString("na_end_step")
            val naStartTime = dreTrackingData.optLong("na_start_time")
            val naRenderStartTime = dreTrackingData.optLong("na_render_start_time")
            val jsFrom = dreTrackingData.optString("js_from")
            val jsTo = dreTrackingData.optString("js_to")
            val jsSource = dreTrackingData.optString("js_source")
            val naFrom = dreTrackingData.optString("na_from")
            val naTo = dreTrackingData.optString("na_to")
            val naSourceModuleName = dreTrackingData.optString("na_source_moduleName")
            val naSourceVersion = dreTrackingData.optString("na_source_version")
            val naSourceVersionCode = dreTrackingData.optInt("na_source_version_code")
            val naSessionId = dreTrackingData.optString("na_session_id")
            val naEventId = dreTrackingData.optString("na_event_id")
            // Every field is assigned, even ones absent from the JSON. This replaces any earlier
            // value on the record with "" or 0.
            dreTrackData.jsTargetType = nullToEmptyStr(jsTargetType)
            dreTrackData.naEventType = nullToEmptyStr(naEventType)
            dreTrackData.naEventId = nullToEmptyStr(naEventId)
            dreTrackData.naSessionId = nullToEmptyStr(naSessionId)
            dreTrackData.naStartStep = nullToEmptyStr(naStartStep)
            dreTrackData.naEndStep = nullToEmptyStr(naEndStep)
            dreTrackData.naStartTime = naStartTime
            dreTrackData.naRenderStartTime = naRenderStartTime
            dreTrackData.jsFrom = nullToEmptyStr(jsFrom)
            dreTrackData.jsTo = nullToEmptyStr(jsTo)
            dreTrackData.jsSource = nullToEmptyStr(jsSource)
            dreTrackData.naFrom = nullToEmptyStr(naFrom)
            dreTrackData.naTo = nullToEmptyStr(naTo)
            dreTrackData.naSourceModuleName = nullToEmptyStr(naSourceModuleName)
            dreTrackData.naSourceVersion = nullToEmptyStr(naSourceVersion)
            dreTrackData.naSourceVersionCode = naSourceVersionCode
            // Stamps the record with the boot-relative time of parsing. trackJumpEnd later
            // replaces this value.
            dreTrackData.timeStamp = SystemClock.elapsedRealtime()
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Adds a random UUID session id to the NavPage's tracking map in place, so every later reader of
 * the same params sees it.
 */
fun appendSessionIdInDreTrackingData(naPageBundle: NavPage?) {
    try {
        val params = naPageBundle?.params
        if (params != null && params["dre_tracking_data"] != null) {
            // Unchecked cast: a value that isn't a map throws ClassCastException here and goes to
            // the handler without any change.
            val dreTrackingData = params["dre_tracking_data"] as MutableMap<String, Any?>
            if (dreTrackingData != null) {
                // A session id already present is kept, so repeated calls leave it stable.
                if (dreTrackingData["na_session_id"] == null) {
                    dreTrackingData["na_session_id"] = UUID.randomUUID().toString()
                }
            }
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Same in-place pattern as appendSessionIdInDreTrackingData, for na_event_id, which trackJumpEnd
 * uses as the timer key.
 */
fun appendEventIdIfNotExistInDreTrackingData(naPageBundle: NavPage?) {
    try {
        val params = naPageBundle?.params
        if (params != null && params["dre_tracking_data"] != null) {
            val dreTrackingData = params["dre_tracking_data"] as MutableMap<String, Any?>
            if (dreTrackingData != null) {
                // An existing event id is kept, so a timer started under that id can still be
                // matched.
                if (dreTrackingData["na_event_id"] == null) {
                    dreTrackingData["na_event_id"] = UUID.randomUUID().toString()
                }
            }
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Stores the render start as a boxed Long from elapsedRealtime. setDreTrackingDataOfTrackData
 * accepts that type for na_render_start_time.
 */
fun appendRenderStartTimeInDreTrackingData(naPageBundle: NavPage?) {
    try {
        val params = naPageBundle?.params
        if (params != null && params["dre_tracking_data"] != null) {
            val dreTrackingData = params["dre_tracking_data"] as MutableMap<String, Any?>
            if (dreTrackingData != null) {
                // Only the first call sets the value, so later calls don't move the render start.
                if (dreTrackingData["na_render_start_time"] == null) {
                    dreTrackingData["na_render_start_time"] = SystemClock.elapsedRealtime()
                }
            }
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Unlike the append helpers, this always overwrites na_end_step. Nothing happens when the params
 * have no tracking map.
 */
fun modifyEndStepInDreTrackingData(naPageBundle: NavPage?, endStep: String) {
    try {
        val params = naPageBundle?.params
        if (params != null && params["dre_tracking_data"] != null) {
            val dreTrackingData = params["dre_tracking_data"] as MutableMap<String, Any?>
            dreTrackingData["na_end_step"] = endStep
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Drops the whole tracking map from the params. Afterwards getPageIdFromNavPage and
 * getSessionIdFromNavPage return their defaults for this page.
 */
fun removeDreTrackingDataFromNavPage(naPageBundle: NavPage?) {
    try {
        val params = naPageBundle?.params
        if (null != params) {
            params.remove("dre_tracking_data")
        }
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
    }
}

/**
 * Returns the same dre/module/pageKey form that setPageIdOfTrackData stores, but as a value. Any
 * failure is ignored silently and the defaults are used.
 */
fun genPageIdFromNavPageAndDreAsset(naPageBundle: NavPage?, dreAsset: DREAsset?): String {
    val defaultSegment = "default"
    var moduleName: String? = defaultSegment
    var pageKey = defaultSegment
    try {
        val params = naPageBundle?.params
        // takeIf together with the as? cast turns a missing or non-String pageKey into "default".
        pageKey = params?.get("pageKey")?.takeIf { it is String } as? String ?: defaultSegment
        if (dreAsset != null) {
            moduleName = dreAsset.moduleName
        }
    } catch (_: Throwable) {
    }
    // For example, module "cart" with pageKey "list" gives "dre/cart/list", and a null NavPage and
    // asset give "dre/default/default".
    return buildString {
        append("dre")
        append('/')
        append(moduleName)
        append('/')
        append(pageKey)
    }
}

/**
 * Reads na_to from the NavPage tracking map as the page id and falls back to dre/default/default.
 */
fun getPageIdFromNavPage(naPageBundle: NavPage?): String = try {
    val dreTrackingData = naPageBundle?.params?.get("dre_tracking_data")
    if (dreTrackingData !is Map<*, *>) {
        "dre/default/default"
    } else {
        // If na_to is missing or not a String, the cast throws and the catch returns the default.
        // This cast is the only check.
        dreTrackingData["na_to"] as String
    }
} catch (_: Throwable) {
    "dre/default/default"
}

/**
 * Reads na_session_id the same way and falls back to "session_id_default" when the map, the key or
 * its String type is missing.
 */
fun getSessionIdFromNavPage(naPageBundle: NavPage?): String = try {
    val dreTrackingData = naPageBundle?.params?.get("dre_tracking_data")
    if (dreTrackingData !is MutableMap<*, *>) {
        "session_id_default"
    } else {
        dreTrackingData["na_session_id"] as String
    }
} catch (_: Throwable) {
    "session_id_default"
}

/**
 * Reads na_event_id from the router JSON with Gson.
 */
fun getEventIdFromDreRouterParams(jsonData: String?): String? {
    // "" is the result for empty input, a missing dre_tracking_data object, a missing key, or a
    // parse or conversion failure, so callers test for emptiness rather than null.
    var eventId: String? = ""
    try {
        if (!TextUtils.isEmpty(jsonData)) {
            val jsonObject = JsonParser.parseString(jsonData).asJsonObject
            // When dre_tracking_data is absent this is null, and the next call throws into the
            // silent catch, leaving "".
            val dreTrackingData = jsonObject.getAsJsonObject("dre_tracking_data")
            val naEventId: JsonElement? = dreTrackingData.get("na_event_id")
            if (naEventId != null) {
                eventId = naEventId.asString
            }
        }
    } catch (t: Throwable) {
    }
    return eventId
}

/**
 * Merges a dre_tracking_data block into the router params JSON and returns it as a string. Mostly
 * it fills only keys that are absent, so values set earlier on the jump are kept.
 */
fun genTrackingData(
    naFrom: String,
    naTo: String?,
    naOriginParams: String?,
    dreAsset: DREAsset?,
    naSessionId: String? = "",
    naStartStep: String? = "",
    naEndStep: String? = ""
): String {
    var naTo = naTo
    return try {
        // Empty params start a new object. Text that isn't a JSON object throws here, and the
        // catch returns the original string unchanged with no timer started.
        val naOriginParamsJsonObject: JSONObject = if (TextUtils.isEmpty(naOriginParams)) {
            JSONObject()
        } else {
            JSONObject(naOriginParams)
        }
        val dreTrackingDataJsonObject: JSONObject =
            naOriginParamsJsonObject.optJSONObject("dre_tracking_data") ?: JSONObject()
        var needAddJumpTimer = false
        // A new event id means this is a new jump, so a timeout timer is started for it below.
        // When an existing id is kept, no new timer is started.
        if (!dreTrackingDataJsonObject.has("na_event_id")) {
            dreTrackingDataJsonObject.put("na_event_id", UUID.randomUUID().toString())
            needAddJumpTimer = true
        }
        // Session id, source and start step are added only when absent and the given value is
        // non-empty. An empty default adds nothing.
        if (!dreTrackingDataJsonObject.has("na_session_id") && !TextUtils.isEmpty(
                naSessionId
            )
        ) {
            dreTrackingDataJsonObject.put("na_session_id", naSessionId)
        }
        if (!dreTrackingDataJsonObject.has("na_from")
            && !TextUtils.isEmpty(naFrom)
        ) {
            dreTrackingDataJsonObject.put("na_from", nullToEmptyStr(naFrom))
        }
        // When na_to is absent: an empty target becomes "default", and a target starting with
        // "dre/" gets "/pageKey" added. For example, "dre/home" with pageKey "detail" gives
        // "dre/home/detail", and with no pageKey it gives "dre/home/default". Other targets are
        // used as given.
        if (!dreTrackingDataJsonObject.has("na_to")) {
            if (TextUtils.isEmpty(naTo)) {
                naTo = "default"
            } else if (naTo != null && naTo.startsWith("dre/")) {
                // DRE page ids get the page key appended
                val pageKey = naOriginParamsJsonObject.optString("pageKey")
                naTo += "/"
                naTo += if (TextUtils.isEmpty(pageKey)) {
                    "default"
                } else {
                    pageKey
                }
            }
            if (!TextUtils.isEmpty(naTo)) {
                dreTrackingDataJsonObject.put("na_to", nullToEmptyStr(naTo))
            }
        }
        if (!dreTrackingDataJsonObject.has("na_start_step")
            && !TextUtils.isEmpty(naStartStep)
        ) {
            dreTrackingDataJsonObject.put("na_start_step", naStartStep)
        }
        // SystemClock.elapsedRealtime() is the time since boot, in milliseconds, not wall-clock
        // time. It only compares with other values taken on the same device since boot.
        if (!dreTrackingDataJsonObject.has("na_start_time")) {
            dreTrackingDataJsonObject.put("na_start_time", SystemClock.elapsedRealtime())
        }
        // Unlike the other keys, na_end_step is overwritten whenever a non-empty end step is
        // passed.
        if (!TextUtils.isEmpty(naEndStep)) {
            dreTrackingDataJsonObject.put("na_end_step", naEndStep)
        }
        // The asset's module and version fields become the source fields, each only if not yet
        // present.
        if (dreAsset != null) {
            if (!dreTrackingDataJsonObject.has("na_source_moduleName")) {
                dreTrackingDataJsonObject.put("na_source_moduleName", dreAsset.moduleName)
            }
            if (!dreTrackingDataJsonObject.has("na_source_version")) {
                dreTrackingDataJsonObject.put("na_source_version", dreAsset.version)
            }
            if (!dreTrackingDataJsonObject.has("na_source_version_code")) {
                dreTrackingDataJsonObject.put(
                    "na_source_version_code",
                    dreAsset.versionCode
                )
            }
        }
        // put replaces any earlier block with the merged one, so the output keeps every other key
        // of the original params.
        naOriginParamsJsonObject.put("dre_tracking_data", dreTrackingDataJsonObject)
        val result = naOriginParamsJsonObject.toString()
        // The timer is started with the complete serialized params, so its event id matches the
        // na_event_id just written.
        if (needAddJumpTimer) {
            addJumpTimer(result, null, null)
        }
        result
    } catch (t: Throwable) {
        Exception(t).let {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.handleException(it)
        }
        // On failure it falls back to the original params, or to "" when they were null.
        nullToEmptyStr(naOriginParams)
    }
}
