package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.rnlag.data.RNLagInfo
import com.dalveren.luban.module.rnlag.data.RNLagPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import com.facebook.react.bridge.ReactContext
import java.util.Collections
import java.util.WeakHashMap

/**
 * The React Native lag task: a session drawn under the config's sample rate (percent) is enabled.
 * A tab shown on a screen (on the main thread) starts a frame record of its page; a switch ends the
 * record of the page shown before, whose name becomes the next one's `fromPage`, and hiding the tab
 * ends it too. An ended record is reported as [RNLagInfo] (event 1023) through PbReporter and kept
 * for the debug window. The React context is the one the shown page came from.
 */
internal class RNLagTask(private val config: CcmsApmConfig.RNLagMonitor) : Task("RNLag") {
    private class Shown(val page: String, val from: String)

    @Volatile
    private var enabled = false

    @Volatile
    private var reactContext: ReactContext? = null
    private val fpsMonitor = FpsMonitor()
    private val touchLagMonitor = TouchLagMonitor()
    private val shown = Collections.synchronizedMap(WeakHashMap<Activity, Shown>())

    override suspend fun run() {
        val rate = config.sampleRate
        enabled = rate >= 100 || rate > 0 && i.b(100) < rate
    }

    fun getEnabled(): Boolean = enabled

    fun getReactContext(): ReactContext? = reactContext

    fun getFpsMonitor(): FpsMonitor = fpsMonitor

    fun getTouchLagMonitor(): TouchLagMonitor = touchLagMonitor

    fun onSwitch(context: Context, pageTracking: PageTracking) {
        if (!enabled) return
        (context as? ReactContext)?.let { reactContext = it }
        val activity = activityOf(context) ?: return
        val from = finish(activity) ?: ""
        fpsMonitor.start(activity)
        shown[activity] = Shown(pageTracking.getPageInfo().pageName, from)
    }

    fun onTabHide(context: Context, pageTracking: PageTracking) {
        activityOf(context)?.let { finish(it) }
    }

    /** Ends and reports the record of [activity]'s page; answers that page's name. */
    private fun finish(activity: Activity): String? {
        val record = fpsMonitor.stop(activity) ?: return null
        val page = shown.remove(activity) ?: return null
        val info = RNLagInfo().apply {
            pageId = page.page
            fromPage = page.from
            total4PlusFrameStutters = record.stutters4Plus.toLong()
            jsMaxFps = record.jsFps.maxOrNull()?.toDouble() ?: 0.0
            jsMinFps = record.jsFps.minOrNull()?.toDouble() ?: 0.0
            jsAvgFps = record.jsFps.average().takeUnless { it.isNaN() } ?: 0.0
            totalDurationScrolling = record.scrollingMs.toLong()
            beyondDrop3DurationScrolling = record.beyondDrop3ScrollingMs.toLong()
            totalDuration = record.durationMs
            beyondDrop3DurationOverall = record.beyondDrop3Ms
            dropFrames = GsonHelper.toJson(record.scrollingDrops)
            dropFramesOverall = GsonHelper.toJson(record.drops)
            firstScrollTime = record.firstScrollMs
            refreshRate = record.refreshRate
            uiStack = ""
            dreVersion = runCatching { AppUtils.getAppInfoProvider()?.dreVersion(activity) }.getOrNull() ?: ""
            sampleRate = config.sampleRate
        }
        DebugWindowManager.uiModuleApi()?.saveCache("RNLag", info)
        PbReporter.report(RNLagPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
        return page.page
    }

    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ReactContext -> context.currentActivity
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }
}
