/*
 * Measures how long each tracked page takes to paint its largest content, and reports that once
 * per page. Lifecycle callbacks, registered only in a sampled session, create an entry in pages
 * and attach a SequenceRecorder and a draw listener when the page resumes. Draws and touches add
 * frames to that recorder. Pause, destruction, the first touch or a tab switch then call report,
 * which copies the frames under the recorder's lock and reports at most once per entry, guarded by
 * lcpInfo.hasReported.
 */
package com.dalveren.luban.module.lcp.business

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewTreeObserver
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.lcp.LcpRouterInfo
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.ActivityPageHelper
import com.dalveren.luban.common.utils.page.FragmentPageHelper
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.lcp.business.sequence.SequenceRecorder
import com.dalveren.luban.module.lcp.data.LcpInfo
import com.dalveren.luban.module.lcp.data.LcpPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The LCP task: for each opened, opaque page (while the session is drawn under the config's sample
 * rate, percent) it records every drawn frame whose largest text or image grew. The page's LCP is the
 * time from its creation to the last such frame before the user first acted (report source 1) or the
 * page left the screen (2); it is then reported by PbReporter, with the frames when the sequence
 * sample rate draws them, and the route it came through.
 */
internal class LcpTask(private val config: CcmsApmConfig.LcpMonitor) : Task("LCP"), Application.ActivityLifecycleCallbacks {

    /** A measured page: its activity, its parent page's key in [pageMap] (tabs), its key and record. */
    class LcpPageEntry(
        activity: Activity,
        val parentKey: String?,
        val key: Int,
        val lcpInfo: LcpInfo,
        val isTransparent: Boolean? = null
    ) {
        /**
         * Held weakly so an entry does not keep a finished activity alive; report copes with it
         * being cleared.
         */
        val activityRef = WeakReference(activity)
        /**
         * The start of the measurement: activity creation for entries from onActivityCreated, the
         * switch moment for entries from onSwitch.
         */
        val createdAt = SystemClock.uptimeMillis()
        val pageMap: MutableMap<String, LcpPageEntry> = tabPages
        var sequenceRecorder: SequenceRecorder? = null
        var drawListener: ViewTreeObserver.OnDrawListener? = null
    }

    /**
     * Keyed by the activity's hashCode, so a tab switch replaces the activity's entry instead of
     * adding a second one.
     */
    val pages: MutableMap<Int, LcpPageEntry> = ConcurrentHashMap()

    val isEnabled: Boolean
        get() = sampleHit

    /**
     * Keeps a second run from registering the callbacks twice.
     */
    private var registered = false
    private var lastPage = ""
    private val main = Handler(Looper.getMainLooper())

    override suspend fun run() {
        val rate = config.sampleRate
        // A rate of 100 or more always hits without calling i.b, and a rate of zero or below never
        // does.
        sampleHit = rate >= 100 || rate > 0 && i.b(100) < rate
        val application = AppContext.context?.applicationContext as? Application ?: return
        if (sampleHit && !registered) {
            registered = true
            // Posted to the main looper, so activities created before that message runs get no
            // entry.
            main.post { application.registerActivityLifecycleCallbacks(this) }
        }
    }

    private fun helper() = if (ThreadKitConfig.useFragmentPageHelper) FragmentPageHelper else ActivityPageHelper

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val helper = helper()
        val isTransparent = helper.isTransparent(activity)
        // Only a page whose isTransparent is exactly false and that is not excluded gets an entry;
        // every later callback ignores pages without one.
        if (!isEnabled || isTransparent != false || helper.isExcluded(activity)) return
        pages[activity.hashCode()] = LcpPageEntry(activity, null, activity.hashCode(), LcpInfo(), isTransparent)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityPageHelper.current = WeakReference(activity)
        FragmentPageHelper.activityRef = WeakReference(activity)
        val entry = pages[activity.hashCode()] ?: return
        // A page is measured once: a later resume finds the recorder already set, or the page
        // already reported, and attaches nothing.
        if (entry.sequenceRecorder != null || entry.lcpInfo.hasReported) return
        val root = activity.window?.decorView ?: return
        val recorder = SequenceRecorder(root)
        entry.sequenceRecorder = recorder
        val listener = ViewTreeObserver.OnDrawListener {
            // Posted so the measurement runs after the current draw pass instead of inside onDraw;
            // record and report's copy both lock the recorder.
            main.post { recorder.record(SystemClock.uptimeMillis()) }
        }
        entry.drawListener = listener
        root.viewTreeObserver.addOnDrawListener(listener)
        // An initial frame is taken at resume, so a page that never redraws still has one to
        // report.
        recorder.record(SystemClock.uptimeMillis())
    }

    override fun onActivityPaused(activity: Activity) {
        pages[activity.hashCode()]?.let { report(it, SOURCE_LEAVE) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        pages.remove(activity.hashCode())?.let { report(it, SOURCE_LEAVE) }
    }

    /** The user acted on the page: frames after now no longer count, and the page is reported. */
    fun recordTouch(activity: Activity, weight: Double) {
        val entry = pages[activity.hashCode()] ?: return
        LLog.d(TAG, "touch $activity weight $weight")
        entry.sequenceRecorder?.let { recorder ->
            val now = SystemClock.uptimeMillis()
            // A frame is taken at the touch itself; the limit is then set only by the first touch,
            // so later touches cannot move it.
            recorder.record(now)
            if (!recorder.hasLimit) recorder.limitTime = now
        }
        report(entry, SOURCE_TOUCH)
    }

    /** A tab of the page came to show: the page is measured again from now, for the tab's page. */
    fun onSwitch(context: Context, pageTracking: PageTracking) {
        val activity = context as? Activity ?: return
        if (!isEnabled) return
        val old = pages[activity.hashCode()]
        old?.let {
            report(it, SOURCE_LEAVE)
            // Removed here too, because report returns before removing the listener when the old
            // page has no recorder or no frame.
            it.drawListener?.let { l -> it.sequenceRecorder?.root?.viewTreeObserver?.takeIf { o -> o.isAlive }?.removeOnDrawListener(l) }
        }
        val info = LcpInfo().apply {
            fromPage = old?.lcpInfo?.toPage ?: lastPage
            toPage = pageTracking.getPageInfo().pageName
        }
        pages[activity.hashCode()] = LcpPageEntry(activity, null, activity.hashCode(), info, false)
        // Attaches a fresh recorder at once: the activity is already resumed and gets no resume
        // callback for the tab.
        onActivityResumed(activity)
    }

    @Synchronized
    private fun report(entry: LcpPageEntry, source: Long) {
        val info = entry.lcpInfo
        if (info.hasReported) return
        // With no recorder (never resumed) or no usable frame, report returns before setting
        // hasReported, so a later source can still report.
        val recorder = entry.sequenceRecorder ?: return
        val frames = synchronized(recorder) { ArrayList(recorder.sequences) }
        // Example: createdAt 1000, kept frames at 1120, 1350 and 1600, touch at 1400. computeLimit
        // picks 1350, so lcpUserTime is 350. Without a touch, the last frame (1600) is used.
        val last = (if (recorder.hasLimit) recorder.computeLimit(frames)?.second else frames.lastOrNull()) ?: return
        info.hasReported = true
        entry.drawListener?.let { recorder.root.viewTreeObserver.takeIf { it.isAlive }?.removeOnDrawListener(it) }
        val activity = entry.activityRef.get()
        info.apply {
            lcpUserTime = last.timestamp - entry.createdAt
            // Entries from onActivityCreated have no page names yet, so they take the last
            // reported page and the activity's class name.
            if (toPage.isEmpty()) {
                fromPage = lastPage
                toPage = activity?.javaClass?.name ?: ""
            }
            reportSource = source
            sampleRate = config.sampleRate
            // True when no other entry still in pages has reported; entries already removed on
            // destruction are not counted.
            firstReported = pages.values.none { it !== entry && it.lcpInfo.hasReported }
            eventId = "${entry.key}_${entry.createdAt}"
            routerInfo = routerInfos[toPage] ?: activity?.javaClass?.simpleName?.let { routerInfos[it] }
            val sequenceRate = config.sequenceSampleRate
            // Drawn separately from the page sample; each frame is sent as ts relative to
            // createdAt plus its largest area, 0 when the frame has no metrics.
            if (sequenceRate >= 100 || sequenceRate > 0 && i.b(100) < sequenceRate) {
                lcpSequenceInfo = GsonHelper.toJson(frames.map { mapOf("ts" to it.timestamp - entry.createdAt, "area" to (it.metrics?.largestArea ?: 0L)) })
            }
        }
        // The next page to report takes this as its fromPage.
        lastPage = info.toPage
        if (ThreadKitConfig.debugWindowEnabled) DebugWindowManager.uiModuleApi()?.saveCache(name, info)
        PbReporter.report(LcpPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private const val TAG = "LCP_Task"
        private const val SOURCE_TOUCH = 1L
        private const val SOURCE_LEAVE = 2L

        /** Whether this session was drawn for LCP; routes are kept only then. */
        @Volatile
        @JvmStatic
        var sampleHit = false

        /** The routes pages were opened through, by name. */
        @JvmStatic
        val routerInfos: MutableMap<String, LcpRouterInfo> = ConcurrentHashMap()

        private val tabPages: MutableMap<String, LcpPageEntry> = ConcurrentHashMap()
    }
}
