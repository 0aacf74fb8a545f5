/*
 * Holds the fields that Launch2Task fills for one launch report and PbReporter sends, with the
 * launch type, report reason and per-activity timings nested in it.
 */
package com.dalveren.luban.module.launch2.data

import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/** One launch as reported: the app's and its first activity's timing points (uptime ms). */
class Launch2Info(val eventType: Int = 1009) : ReportData(ModelType.LAUNCH2) {

    /**
     * Launch2Task maps these to 0 to 3 one by one, so the reported numbers do not depend on the
     * order written here.
     */
    enum class LaunchType { UNKNOWN, COLD, HOT, WARM }

    /** Why the launch was reported: the caller asked for it (USER) or its delay ran out (TIMEOUT). */
    enum class ReportReason { USER, TIMEOUT }

    /** The timing points of one activity of the launch. */
    class ActivityInfo(val name: String) {
        /**
         * Each time starts at 0, which in a report means the point was never stamped.
         * Launch2ActivityCallback stamps create, create end, start and resume; onFullyDrawn and
         * onEnterAnimationComplete set the other two from a time the caller passes.
         */
        var createTime = 0L
        var createEndTime = 0L
        var startTime = 0L
        var resumeTime = 0L
        var fullyDrawnTime = 0L
        var enterAnimationCompleteTime = 0L
        /**
         * Reset to 0 at each launch's start, so only the first interaction after it is kept.
         */
        var userInteractTime = 0L

        fun onFullyDrawn(time: Long) {
            fullyDrawnTime = time
        }

        fun onEnterAnimationComplete(time: Long) {
            enterAnimationCompleteTime = time
        }
    }

    var launchType = 0
    /**
     * Holds ReportReason's ordinal, USER 0 and TIMEOUT 1, so reordering that enum changes what is
     * sent.
     */
    var reportSource = 0
    var appLaunchStartTimestamp = 0L
    var appLaunchEndTimestamp = 0L
    /**
     * Launch2Task sets this to appLaunchEndTimestamp minus appLaunchStartTimestamp.
     */
    var appLaunchTimeDuration = 0L
    var reportTimestamp = 0L
    var activityUserInteractTimestamp = 0L
    var processStartTimestamp = 0L
    var firstPageId = ""
    var eventId = ""
    var extraInfo1: Map<String, Any> = emptyMap()
    var extraInfo2: Map<String, Any> = emptyMap()
    var stack: List<String> = emptyList()
    var firstFrameTimestamp = 0L
    var appAttachStartTimestamp = 0L
    var appAttachEndTimestamp = 0L
    var appCreateStartTimestamp = 0L
    var appCreateEndTimestamp = 0L
    var activityOnCreateTimestamp = 0L
    var activityOnCreateEndTimestamp = 0L
    var activityOnStartTimestamp = 0L
    var activityOnStartEndTimestamp = 0L
    var activityOnResumeTimestamp = 0L
    var activityOnResumeEndTimestamp = 0L
    var appNewTimestamp = 0L
    var firstOnFocusWindowChangeTime = 0L
    var firstFrameTimestampExt = 0L
    var firstOnFocusWindowChangeTimeExt = 0L
    var lcpRunning = false
    var activityInfo: Map<String, ActivityInfo> = emptyMap()
    var debugInfo: Map<String, Any> = emptyMap()
    var appProcessInfo: Map<String, Any> = emptyMap()
    /**
     * The page's endpoint time as text, empty when none was recorded.
     */
    var endpoint = ""
    var businessId = ""
    /**
     * A JSON object holding the config's sample rate under the key sample_rate.
     */
    var extraInfoWithSample = ""
}
