/*
 * Collects the timing points of a launch and sends them as one report. Launch2ActivityCallback
 * fills activityInfos through getActivityInfo and calls onLaunch, which resets the launch state
 * and arms a delayed handler message. reportLaunch runs either from that message or from a caller.
 * It builds a Launch2Info from the static Launch2Timing values and the launching activity's
 * ActivityInfo, then hands it to the executor. The active flag ties these together: onLaunch sets
 * it and reportLaunch clears it, so each launch yields at most one report.
 */
package com.dalveren.luban.module.launch2.business

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.asReportable
import com.dalveren.luban.module.launch2.data.Launch2Info
import com.dalveren.luban.module.launch2.data.Launch2PbInfo
import com.dalveren.luban.module.launch2.data.Launch2Timing
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * The launch2 task: a launch starts with its first activity ([onLaunch]) and is reported once, when
 * the caller asks (reason USER) or, on [handler] message 1, after the config's delay (TIMEOUT),
 * through PbReporter under the config's sample rate (percent).
 */
internal class Launch2Task(
    private val executor: Executor,
    private val config: CcmsApmConfig.Launch2Monitor
) : Task("LAUNCH2") {
    /** The activities' timing points, under each activity's identity hash. */
    val activityInfos = ConcurrentHashMap<Int, Launch2Info.ActivityInfo>()

    /**
     * Set by onLaunch; the report maps COLD, HOT and WARM to 1, 2 and 3, and UNKNOWN to 0.
     */
    @Volatile
    var launchType = Launch2Info.LaunchType.UNKNOWN

    /** True from a launch's start until it is reported. */
    @Volatile
    var active = false

    /**
     * Runs on the main thread. Message 1 carries the ActivityInfo of the activity that started the
     * launch. A message left over after the launch was reported does nothing, because active is
     * false by then. Returning true marks every message as handled.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1 && active) reportLaunch(msg.obj as Launch2Info.ActivityInfo, Launch2Info.ReportReason.TIMEOUT)
        true
    }

    /**
     * Starts no loop of its own: onLaunch from the activity callbacks starts each launch, and
     * reportLaunch ends it.
     */
    override suspend fun run() {
        androidx.core.graphics.drawable.b.n_2 = config.sampleRateLiveStream
    }

    /**
     * Keyed by identity hash, so one activity object keeps one entry, created on first use with
     * its class name; this class removes no entries.
     */
    fun getActivityInfo(activity: Activity): Launch2Info.ActivityInfo =
        activityInfos.getOrPut(System.identityHashCode(activity)) { Launch2Info.ActivityInfo(activity.javaClass.name) }

    fun onLaunch(type: Launch2Info.LaunchType, activity: Activity) {
        launchType = type
        active = true
        // Clearing earlier interaction times lets onUserInteraction record the first touch of this
        // launch anew.
        activityInfos.values.forEach { it.userInteractTime = 0L }
        // Drops the timeout of an earlier launch, so only this launch's delay can end it.
        handler.removeMessages(1)
        handler.sendMessageDelayed(handler.obtainMessage(1, getActivityInfo(activity)), config.delayTime)
    }

    /** The first touch or key of the launch's activity is kept as its user interaction time. */
    fun onUserInteraction(activity: Activity) {
        // Activities that getActivityInfo has not yet seen are ignored.
        val info = activityInfos[System.identityHashCode(activity)] ?: return
        if (active && info.userInteractTime == 0L) info.userInteractTime = SystemClock.uptimeMillis()
    }

    fun reportLaunch(launched: Launch2Info.ActivityInfo, reason: Launch2Info.ReportReason) {
        if (!active) return
        // Cleared before the report is built, so later calls from the caller or the timeout return
        // early until the next onLaunch.
        active = false
        val info = Launch2Info().apply {
            launchType = when (this@Launch2Task.launchType) {
                Launch2Info.LaunchType.COLD -> 1
                Launch2Info.LaunchType.HOT -> 2
                Launch2Info.LaunchType.WARM -> 3
                else -> 0
            }
            reportSource = reason.ordinal
            eventId = UUID.randomUUID().toString()
            firstPageId = launched.name
            appAttachStartTimestamp = Launch2Timing.appAttachStartTime
            appAttachEndTimestamp = Launch2Timing.appAttachEndTime
            appCreateStartTimestamp = Launch2Timing.appOnCreateStartTime
            appCreateEndTimestamp = Launch2Timing.appOnCreateEndTime
            activityOnCreateTimestamp = launched.createTime
            activityOnCreateEndTimestamp = launched.createEndTime
            activityOnStartTimestamp = launched.startTime
            activityOnResumeTimestamp = launched.resumeTime
            activityUserInteractTimestamp = launched.userInteractTime
            firstFrameTimestamp = launched.fullyDrawnTime
            businessId = Launch2Timing.page
            // The start depends on the type: cold (1) counts from the application's attach start,
            // hot (2) from the activity's start, and warm or unknown from its create. For example,
            // a cold launch with attach at 1000, resume at 1800 and no endpoint for businessId
            // gives a duration of 800.
            appLaunchStartTimestamp = if (launchType == 1) Launch2Timing.appAttachStartTime else if (launchType == 2) launched.startTime else launched.createTime
            // An endpoint recorded for the current page replaces the resume time as the end;
            // endpoint below carries it as text, or is empty when none was recorded.
            appLaunchEndTimestamp = Launch2Timing.launch2Endpoints[businessId] ?: launched.resumeTime
            appLaunchTimeDuration = appLaunchEndTimestamp - appLaunchStartTimestamp
            endpoint = Launch2Timing.launch2Endpoints[businessId]?.toString() ?: ""
            reportTimestamp = System.currentTimeMillis()
            // The shared maps are copied into new HashMaps, so later changes to Launch2Timing
            // leave this report as it was.
            extraInfo1 = HashMap(Launch2Timing.extraInfo1)
            extraInfo2 = HashMap(Launch2Timing.extraInfo2).apply { putAll(Launch2Timing.liveStreamInfo) }
            // associateBy keys by class name, so when two activities of one class are tracked,
            // only the later one is kept in the map.
            activityInfo = HashMap(this@Launch2Task.activityInfos.values.associateBy { it.name })
            extraInfoWithSample = GsonHelper.toJson(mapOf("sample_rate" to config.sampleRate))
        }
        // Sent from the executor rather than the calling thread, which is the main thread when the
        // timeout fires.
        executor.execute {
            PbReporter.report(Launch2PbInfo(info).asReportable(), true, config.sampleRate, SampleRateType.HUNDRED_PERCENT_SYSTEM)
        }
    }
}
