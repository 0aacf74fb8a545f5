package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewTreeObserver
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.fullload.data.FullLoadInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadScopes
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * The full load task: in a session drawn under the config's sample rate (percent) it measures each
 * resumed page with a [LoadTimeMonitor] on every draw, until the user first acts on it, it leaves,
 * or its tab hides; the page's full load time (FullLoadInfo) is then reported through HttpReporter.
 * A tab that comes to show, or a page that restarts, is measured again as a new stage.
 */
class FullLoadTask(private val config: CcmsApmConfig.FullLoadMonitor) : Task("FullLoad"), Application.ActivityLifecycleCallbacks {

    /** One measured page: its activity, monitor and draw listener. */
    class FullLoadStage(activity: Activity, val loadTimeMonitor: LoadTimeMonitor) {
        val activityRef = WeakReference(activity)
        var drawListener: ViewTreeObserver.OnDrawListener? = null
        var ended = false
    }

    @Volatile
    var isActive: Boolean = false
        private set

    private val pages: MutableMap<Int, FullLoadStage> = ConcurrentHashMap()
    private val stages = CopyOnWriteArrayList<FullLoadStage>()
    private val main = Handler(Looper.getMainLooper())
    private var registered = false

    override suspend fun run() {
        val rate = config.sampleRate
        isActive = rate >= 100 || rate > 0 && i.b(100) < rate
        val application = AppContext.context?.applicationContext as? Application ?: return
        if (isActive && !registered) {
            registered = true
            main.post { application.registerActivityLifecycleCallbacks(this) }
        }
    }

    /** The [index]th page measured in this session, oldest first. */
    fun getStage(index: Int): FullLoadStage? = stages.getOrNull(index)

    private fun start(activity: Activity, pageName: String, reason: UpdateReason) {
        val root = activity.window?.decorView ?: return
        val stage = FullLoadStage(activity, LoadTimeMonitor(pageName, root, SystemClock.uptimeMillis()))
        pages[activity.hashCode()]?.let { end(it) }
        pages[activity.hashCode()] = stage
        stages.add(stage)
        if (stages.size > MAX_STAGES) stages.removeAt(0)
        val listener = ViewTreeObserver.OnDrawListener {
            main.post { if (!stage.ended) stage.loadTimeMonitor.measure(SystemClock.uptimeMillis(), UpdateReason.DRAW) }
        }
        stage.drawListener = listener
        root.viewTreeObserver.addOnDrawListener(listener)
        stage.loadTimeMonitor.measure(SystemClock.uptimeMillis(), reason)
    }

    private fun end(stage: FullLoadStage) {
        if (stage.ended) return
        stage.ended = true
        stage.activityRef.get()?.window?.decorView?.viewTreeObserver?.takeIf { it.isAlive }
            ?.removeOnDrawListener(stage.drawListener)
        val monitor = stage.loadTimeMonitor
        val info = synchronized(monitor) {
            val last = monitor.stageRecorder.last
            FullLoadInfo(
                monitor.pageName, monitor.fullLoadTime() ?: -1L, monitor.fullLoadTime() != null,
                monitor.stageRecorder.copyLoadTimeStages().size, last?.areaRate ?: 0f, config.sampleRate
            )
        }
        if (ThreadKitConfig.debugWindowEnabled) DebugWindowManager.uiModuleApi()?.saveCache(name, info)
        ThreadScopes.luban.launch { HttpReporter.report(info) }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    /** The user acted on the page: the action is its last stage, and the page is reported. */
    fun recordUserAction(activity: Activity, action: UserAction) = onMain {
        val stage = pages[activity.hashCode()]?.takeIf { !it.ended } ?: return@onMain
        stage.loadTimeMonitor.measure(SystemClock.uptimeMillis(), UpdateReason.USER_ACTION)
        end(stage)
    }

    /** A tab came to show: the page is measured again from now, under the tab's page name. */
    fun onSwitch(context: Context, pageTracking: PageTracking) = onMain {
        val activity = context as? Activity ?: return@onMain
        if (isActive) start(activity, pageTracking.getPageInfo().pageName, UpdateReason.SWITCH)
    }

    fun onTabHide(context: Context, pageTracking: PageTracking) = onMain {
        (context as? Activity)?.let { pages[it.hashCode()] }?.let { end(it) }
    }

    /** The page came back: it is measured again when its last measure has ended. */
    fun onRestart(activity: Activity) = onMain {
        if (pages[activity.hashCode()]?.ended != false) start(activity, activity.javaClass.name, UpdateReason.RESTART)
    }

    override fun onActivityResumed(activity: Activity) {
        if (pages[activity.hashCode()] == null) start(activity, activity.javaClass.name, UpdateReason.DRAW)
    }

    override fun onActivityPaused(activity: Activity) {
        pages[activity.hashCode()]?.let { end(it) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        pages.remove(activity.hashCode())?.let { end(it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private const val MAX_STAGES = 20
    }
}
