/*
 * Turns script-side errors into DREJSErrorData records and hands them to the tracker adapter
 * through runnables queued on DreLinkTracking. A global native exception is not sent at once:
 * reportGlobalNativeException caches a record under a fresh event id and returns that id, then
 * reportBreadcrumbs adds breadcrumbs and tags, posts it at "error" level and drops it from the
 * cache, while sendCachedJSErrorItems flushes whatever is left. reportJSException builds a record
 * straight from the script's JSON and posts it at the level the record reports. Every public
 * report call except the flush returns early unless the APMS flag is on, which it is not by
 * default. Exceptions raised while building or queuing a report are caught and passed to the
 * exception handler from DREConfigManager instead of being thrown.
 */
package com.dalveren.leego.adapter.tracker

import android.text.TextUtils

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.js.core.exception.JSException
import com.dalveren.leego.js.core.util.HMGsonUtil

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

object JSErrorTrackerUtils {
    private const val GLOBAL_JS_ERROR_NAME = "GlobalError"
    private const val STACK_FILTER_KEY_SEARCH_MODULE_HBC = "searchModule.hbc"
    private const val STACK_FILTER_KEY_SEARCH_MODULE_JS = "searchModule.js"
    private const val STACK_FILTER_KEY_ERROR_LEVEL = "error"
    /**
     * extractErrorMsg keeps the text between the first occurrence of this marker and the first
     * occurrence of the end marker below.
     */
    private const val STACK_TRACE_EXTRACT_REASON_START_KEY = "TypeError: "
    private const val STACK_TRACE_EXTRACT_REASON_END_KEY = " at "
    private const val STACK_TRACE_EXTRACT_PREFIX_NAME =
        "Non-fatal Exception: com.dalveren.leego.js.core.exception.JSException: "
    const val EMITTER_JS_EMITTER_PARAS_NAME = "getBreadcrumbs"
    const val EMITTER_JS_EMITTER_METHOD_NAME = "emit"
    const val EMITTER_JS_EMITTER_MODULE_NAME = "DREEventEmitter"

    /**
     * Records from reportGlobalNativeException wait here, keyed by event id, until
     * reportBreadcrumbs or sendCachedJSErrorItems removes them.
     */
    private var mLocalCacheError: ConcurrentHashMap<String, DREJSErrorData> =
        ConcurrentHashMap<String, DREJSErrorData>()

    /**
     * Gate for every report call except sendCachedJSErrorItems; while false, nothing is cached or
     * posted.
     */
    private var enableAPMSTracker = false

    /**
     * Only stored and read in this object; no report path here checks it.
     */
    private var enableGrafanaTracker = true

    /**
     * Last issued event id, read and written only under nextEventId's lock.
     */
    private var lastEventId = 0L

    @Synchronized
    private fun nextEventId(): String {
        val now = System.currentTimeMillis()
        // Ids strictly rise even within one millisecond or if the clock steps back: two calls at
        // time 1000 yield "1000" then "1001".
        lastEventId = if (now > lastEventId) now else lastEventId + 1
        return lastEventId.toString()
    }

    /**
     * The flag accessors lock the same object monitor as nextEventId.
     */
    @Synchronized
    fun setTrackerAPMSEnable(enable: Boolean) {
        enableAPMSTracker = enable
    }

    @Synchronized
    fun setTrackerGafanaEnable(enable: Boolean) {
        enableGrafanaTracker = enable
    }

    @Synchronized
    fun isTrackerAPMSEnable(): Boolean {
        return enableAPMSTracker
    }

    @Synchronized
    fun isTrackerGafanaEnable(): Boolean {
        return enableGrafanaTracker
    }

    /**
     * Returns null when the parse yields nothing or throws; a parse error is reported, not
     * rethrown.
     */
    private fun parseTagsFromJson(jsonString: String?): HashMap<String, String>? {
        var map: HashMap<String, String>? = null
        try {
            HMGsonUtil.fromJson<HashMap<String, String>?>(jsonString, TagsMapTypeToken().`type`)
                ?.also {
                    map = it
                }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
        return map
    }

    /**
     * Returns null when the parse yields nothing or throws, so a record can end up with no
     * breadcrumbs.
     */
    private fun parseBreadCrumbFromJson(jsonString: String?): ArrayList<BreadCrumb>? {
        var breadCrumbs: ArrayList<BreadCrumb>? = null
        try {
            HMGsonUtil.fromJson<ArrayList<BreadCrumb>?>(
                jsonString,
                BreadCrumbListTypeToken().`type`
            )?.also {
                breadCrumbs = it
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
        return breadCrumbs
    }

    /**
     * A key that is absent is a no-op.
     */
    private fun clearTrackItem(key: String) {
        try {
            if (mLocalCacheError[key] != null) {
                mLocalCacheError.remove(key)
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    private fun saveTrackItem(key: String, item: DREJSErrorData) {
        try {
            mLocalCacheError?.put(key, item)
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Returns the cached record or null when the key is absent, leaving it in the cache.
     */
    private fun getTrackItem(key: String): DREJSErrorData? {
        var trackItem: DREJSErrorData? = null
        return try {
            mLocalCacheError[key]?.also {
                trackItem = it
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
            trackItem
        }
    }

    /**
     * This try only covers queuing; parsing commonInfo and calling the adapter happen later inside
     * the runnable. Missing keys become empty strings, and when no tracker adapter is set nothing
     * is reported.
     */
    private fun postDREJSError(jsonString: String?, commonInfo: String?, level: String) {
        try {
            DreLinkTracking.postRunnable(Runnable {
                // Bundle and engine versions come from the controller's common info
                val jsonObject = JSONObject(commonInfo)
                val adapter = DREAdapter.getTrackerAdapter()
                adapter?.reportJSErrorInfo(
                    jsonString ?: "",
                    jsonObject.optString("dre_bundle_version", ""),
                    jsonObject.optString("dre_bundle_name", ""),
                    jsonObject.optString("dre_engine_version", ""),
                    level
                )
            })
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Queued like postDREJSError, but reports only the bundle and engine version fields from
     * commonInfo.
     */
    private fun postDREStatsInfo(commonInfo: String?) {
        try {
            DreLinkTracking.postRunnable(Runnable {
                val jsonObject = JSONObject(commonInfo)
                val adapter = DREAdapter.getTrackerAdapter()
                adapter?.reportJSErrorVersionInfo(
                    jsonObject.optString("dre_bundle_version", ""),
                    jsonObject.optString("dre_bundle_name", ""),
                    jsonObject.optString("dre_engine_version", "")
                )
            })
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Deserializes errorInfo into a record and replaces its breadcrumbs with the parsed list, or
     * null when breadcrumbs is null. If fromJson returns null the cast throws, which
     * reportJSException catches.
     */
    private fun buildReportData(
        errorInfo: String,
        breadcrumbs: String?,
        tagsJson: String?,
    ): DREJSErrorData {
        return (HMGsonUtil.fromJson(errorInfo, DREJSErrorData::class.java) as DREJSErrorData).also {
            it.breadcrumbs = if (breadcrumbs != null) {
                parseBreadCrumbFromJson(breadcrumbs)
            } else {
                null
            }
        }
    }

    /**
     * For "TypeError: a is null at f (x.js:1:2)" the start is 0, the reason runs from 11 to the "
     * at " at 20, giving the prefix, two spaces and "a is null". A missing marker, or an " at "
     * found before the reason begins, gives "".
     */
    private fun extractErrorMsg(origin: String?): String {
        return if (!TextUtils.isEmpty(origin)) {
            val start = origin!!.indexOf(STACK_TRACE_EXTRACT_REASON_START_KEY)
            val end = origin.indexOf(STACK_TRACE_EXTRACT_REASON_END_KEY)
            val length = origin.length
            if (start < 0 || end < 0 || start + STACK_TRACE_EXTRACT_REASON_START_KEY.length > length || end > length || start + STACK_TRACE_EXTRACT_REASON_START_KEY.length > end) {
                ""
            } else {
                STACK_TRACE_EXTRACT_PREFIX_NAME + "  " + origin.substring(
                    start + STACK_TRACE_EXTRACT_REASON_START_KEY.length,
                    end
                )
            }
        } else {
            ""
        }
    }

    // Strips the absolute path in front of the module file name in stack frames
    // such as "(/path/to/searchModule.js:2:846)".
    private fun removePathPrefix(origin: String?, key: String): String? {
        // The lookbehind requires "(" or whitespace before a "/" path; the lazy match stops at the
        // key and its ":line:col)" suffix, so "(/a/b/searchModule.js:2:846)" becomes
        // "(searchModule.js:2:846)", with group 2 kept.
        val pattern = "(?<=\\(|\\s)\\/.*?($key)(:\\d+:\\d+\\))"
        val regex = Regex(pattern)
        return if (origin != null) regex.replace(origin, "$key$2") else null
    }

    /**
     * Returns the new event id, or "" when APMS is off or building the record fails; the caller
     * passes that id to reportBreadcrumbs.
     */
    fun reportGlobalNativeException(
        e: Exception?,
        controller: JSErrorTrackerController?,
    ): String {
        var eventId = ""
        var errorMsg: String?
        try {
            if (!isTrackerAPMSEnable()) return eventId

            // A JSException's own errMsg wins; only when it is empty is the reason parsed out of
            // the message.
            errorMsg = if (e is JSException) {
                val ex = e as JSException
                ex.errMsg.ifEmpty {
                    extractErrorMsg(ex.message)
                }
            } else {
                extractErrorMsg(e?.message)
            }

            // The event id is the current time in milliseconds, raised above the previous id when
            // needed, as a string; it becomes the cache key.
            eventId = nextEventId()
            // Frames are stripped for the .js key first, then for the .hbc key, and the trace id
            // is left empty.
            saveTrackItem(
                eventId,
                DREJSErrorData.Builder().dre_build_id(controller?.dre_build_id)
                    .error_name(GLOBAL_JS_ERROR_NAME).error_message(errorMsg)
                    .error_stack(
                        removePathPrefix(
                            removePathPrefix(
                                e?.message,
                                STACK_FILTER_KEY_SEARCH_MODULE_JS
                            ),
                            STACK_FILTER_KEY_SEARCH_MODULE_HBC
                        )
                    )
                    .timestamp(System.currentTimeMillis().toString()).trace_id("")
                    .package_name(controller?.package_name)
                    .page_id(controller?.page_id)
                    .build()
            )
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
            return ""
        }
        return eventId
    }

    /**
     * Controller values overwrite any build id, page, package and timestamp read from errorInfo.
     */
    fun reportJSException(
        errorInfo: String, breadcrumbs: String, controller: JSErrorTrackerController?,
    ) {
        try {
            if (!isTrackerAPMSEnable()) return

            val reportItem =
                buildReportData(errorInfo, breadcrumbs, null).also { buildData ->
                    buildData.dre_build_id = controller?.dre_build_id
                    buildData.timestamp = System.currentTimeMillis().toString()
                    buildData.package_name = controller?.package_name
                    buildData.page_id = controller?.page_id
                }
            val level = reportItem.level()
            // A record whose level() is null is built but never posted.
            level?.let {
                postDREJSError(
                    HMGsonUtil.toJson(reportItem),
                    controller?.commonInfo, it
                )
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Returns without posting when no record is cached for eventId, as after an earlier flush or a
     * disabled tracker.
     */
    fun reportBreadcrumbs(
        eventId: String,
        breadcrumbs: String,
        tagsJson: String?,
        controller: JSErrorTrackerController?,
    ) {
        try {
            if (!isTrackerAPMSEnable()) return

            val reportItem = getTrackItem(eventId)?.also {
                // Cached breadcrumbs are replaced, not merged, and tags go into data_field, which
                // is null when they do not parse.
                it.breadcrumbs = parseBreadCrumbFromJson(breadcrumbs)
            } ?: return
            reportItem?.let {
                it.data_field = parseTagsFromJson(tagsJson)
            }

            postDREJSError(HMGsonUtil.toJson(reportItem),
                controller?.commonInfo, STACK_FILTER_KEY_ERROR_LEVEL)
            // Removal comes after queuing the post, so if toJson or queuing throws the record
            // stays for sendCachedJSErrorItems.
            clearTrackItem(eventId)
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Reports only version info taken from the controller's common info, with no error record.
     */
    fun reportJSErrorStatsInfo(controller: JSErrorTrackerController?) {
        try {
            if (!isTrackerAPMSEnable()) return
            postDREStatsInfo(controller?.commonInfo)
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

    /**
     * Flushes every cached error at "error" level whatever the APMS flag is, removing each one
     * from the cache as it is sent.
     */
    fun sendCachedJSErrorItems(controller: JSErrorTrackerController?) {
        try {
            for (key in mLocalCacheError.keys) {
                // The concurrent map lets keys be removed while iterating; remove returns null if
                // another caller already took the record, so it is posted once.
                val item = mLocalCacheError.remove(key) ?: continue
                postDREJSError(HMGsonUtil.toJson(item), controller?.commonInfo,
                    STACK_FILTER_KEY_ERROR_LEVEL)
            }
        } catch (throwable: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(Exception(throwable))
            }
        }
    }

}
