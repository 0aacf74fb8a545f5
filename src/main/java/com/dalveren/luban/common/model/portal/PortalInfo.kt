package com.dalveren.luban.common.model.portal

import com.dalveren.luban.common.utils.app.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * The JSON of a crash-type report: its events, each with its id, type, thread and stack.
 */
class PortalInfo {
    @SerializedName("events")
    var events: List<Event>? = null

    class Event {
        @SerializedName("event_id")
        var eventId: String? = null

        @SerializedName("event_type")
        var eventType: String? = null

        @SerializedName("timestamp")
        var timestamp: Long = 0

        @SerializedName("thread")
        var thread: String? = null

        @SerializedName("exception_class")
        var exceptionClass: String? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("stacktrace")
        var stacktrace: List<String>? = null

        @SerializedName("extra")
        var extra: Map<String, String>? = null
    }

    /** The threads of an ANR report, the main thread first. */
    @SerializedName("threads")
    var threads: List<StacktraceElement>? = null

    /** The device the events happened on. */
    @SerializedName("device_info")
    var deviceInfo: Map<String, String>? = null

    @SerializedName("sdk_version")
    var sdkVersion: String? = null

    @SerializedName("timestamp")
    var timestamp: Long = 0

    /** The reports of the IO-type events, each with its stacks. */
    @SerializedName("event_list")
    var eventList: List<Report>? = null

    /** Stamps the info with the APM SDK's version and the time it is made. */
    fun initDefaults() {
        sdkVersion = AppUtils.instance.apmSdkVersion()
        timestamp = System.currentTimeMillis()
    }

    class Report {
        @SerializedName("user_id") var userId: String? = null
        @SerializedName("session_id") var sessionId: String? = null
        @SerializedName("type") var type: String? = null
        @SerializedName("extra") var extra: Map<String, String>? = null
        @SerializedName("stacks") var stacks: List<Stack>? = null
        @SerializedName("is_fatal") var isFatal: Boolean = false
        @SerializedName("app_version") var appVersion: String? = null
        @SerializedName("build_uuid") var buildUuid: String? = null
        @SerializedName("device_model") var deviceModel: String? = null
        @SerializedName("brand") var brand: String? = null
        @SerializedName("os_version") var osVersion: String? = null
        @SerializedName("os") var os: String? = null
        @SerializedName("process") var process: String? = null
        @SerializedName("network") var network: Int = 0
        @SerializedName("event_type") var eventType: String? = null
        @SerializedName("extra_info") var extraInfo: Extra? = null
    }

    /** A stack of a report: where it was taken (tag, path) and its frames. */
    class Stack {
        @SerializedName("tag") var tag: String? = null
        @SerializedName("path") var path: String? = null
        @SerializedName("platform") var platform: String? = null
        @SerializedName("stacktrace") var stacktrace: List<StacktraceElement>? = null
    }

    /** Further data of a report; none is added yet. */
    class Extra

    /** One frame of a stack: Java frames from StackTraceUtils, native ones as the native side hands them over. */
    class StacktraceElement {
        @SerializedName("class_name") var className: String? = null
        @SerializedName("method") var method: String? = null
        @SerializedName("file") var file: String? = null
        @SerializedName("line_number") var lineNumber: Int = 0
        @SerializedName("thread_name") var threadName: String? = null
        @SerializedName("is_main") var isMain: Boolean = false
        @SerializedName("block_state") var blockState: Int? = null

        fun isMainThread(): Boolean = isMain
    }
}
