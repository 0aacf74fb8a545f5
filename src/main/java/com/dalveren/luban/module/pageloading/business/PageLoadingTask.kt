/*
 * Registers itself once for activity lifecycle callbacks. Each sampled activity gets a
 * PageLoadingInfo and a chain of detect calls posted on the scheduler, one per detection interval.
 * Each detect draws the decor view into a bitmap and counts its pixel colours. It then finishes
 * the page as loaded, finishes it as timed out once the try count is used up, or posts itself
 * again. Closing the activity finishes it as left, and hasReported makes whichever of these comes
 * first the only report, which PbReporter sends on the executor.
 */
package com.dalveren.luban.module.pageloading.business

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Base64
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.pageloading.data.PageLoadingPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.ByteArrayOutputStream
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The page loading task: each activity that opens (drawn under the page monitor's sample rate, percent,
 * and not in its black list) is drawn every detection interval until it shows content, that is, until
 * its main colour covers less than the page's threshold (with the newer method: until enough cells of
 * its grid do). It is then reported as loaded (end type 1), after the page's try count as timed out (2),
 * or, when it is closed first, as left (3), by PbReporter.
 */
internal class PageLoadingTask(
    private val executor: Executor,
    private val scheduler: Handler,
    private val config: CcmsConfig.PageConfig
) : Task("PAGE_LOADING"), Application.ActivityLifecycleCallbacks {
    private val started = AtomicBoolean(false)
    private val pages = WeakHashMap<Activity, PageLoadingInfo>()
    private var lastPage = ""

    init {
        // Set on the PageLoadingInfo class before any page record is made.
        PageLoadingInfo.ccmsConfig = config
    }

    override suspend fun run() {
        val application = AppContext.context?.applicationContext as? Application ?: return
        if (started.compareAndSet(false, true)) application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val page = activity.javaClass.name
        // lastPage moves on for every created activity, sampled or not, so fromPage names the
        // activity created just before, even one skipped here.
        val from = lastPage
        lastPage = page
        val rate = CcmsApmConfig.pageMonitor.sampleRate
        // A page is skipped when any black-list entry is a substring of its class name. The rate
        // check then always passes at 100 or more, never at 0 or less, and otherwise only when
        // i.b(100) is below the rate.
        if (config.blackList.any { page.contains(it) } || !(rate >= 100 || rate > 0 && i.b(100) < rate)) return
        val info = PageLoadingInfo().apply {
            fromPage = from
            toPage = page
            pageId = activity.javaClass.simpleName
            hashCode = activity.hashCode()
            sampleRate = rate
            imageDetectionAlgorithm = if (PageLoadingInfo.isNewDetectMethod) 1 else 0
            techStartTime = SystemClock.uptimeMillis()
            bizStartTime = techStartTime
        }
        pages[activity] = info
        scheduler.postDelayed({ detect(activity, info) }, config.detectionTimeInterval)
    }

    private fun detect(activity: Activity, info: PageLoadingInfo) {
        // A page already reported, by an earlier finish or by its activity's destruction, stops
        // the chain here.
        if (info.hasReported) return
        val bitmap = screenshot(activity)
        // The count goes up before the checks, so with a maximum of 3 the third failed try ends as
        // timed out.
        info.tryDetectCount++
        when {
            bitmap != null && isLoaded(bitmap, info) -> finish(activity, info, 1, bitmap)
            info.tryDetectCount >= info.maxTryCount -> finish(activity, info, 2, bitmap)
            else -> scheduler.postDelayed({ detect(activity, info) }, config.detectionTimeInterval)
        }
    }

    private fun screenshot(activity: Activity): Bitmap? {
        val view = activity.window?.decorView ?: return null
        // Before layout the view has no size, so the try still counts but nothing is drawn.
        if (view.width <= 0 || view.height <= 0) return null
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** Records the share of the main colour and the number of colours, and tells whether the page shows content. */
    private fun isLoaded(bitmap: Bitmap, info: PageLoadingInfo): Boolean {
        val width = bitmap.width
        val pixels = IntArray(width * bitmap.height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.height)
        val colors = HashMap<Int, Int>()
        info.mainColorRatio = mainColorShare(pixels, width, 0, 0, width, bitmap.height, colors)
        info.numberOfColors = colors.size.toDouble()
        // Example with the old method: 100x200 pixels with 15000 of one colour give a ratio of
        // 0.75, and the page counts as loaded only if 0.75 is below the threshold.
        if (info.imageDetectionAlgorithm == 0) return info.mainColorRatio < info.mainColorThreshold
        val cellWidth = width / info.widthSegCount
        val cellHeight = bitmap.height / info.heightSegCount
        // Cell sizes are whole-pixel divisions, so leftover edge pixels are not checked. A grid
        // finer than the bitmap gives zero-sized cells, and the page does not count as loaded.
        if (cellWidth == 0 || cellHeight == 0) return false
        var valid = 0
        for (row in 0 until info.heightSegCount) for (column in 0 until info.widthSegCount) {
            if (mainColorShare(pixels, width, column * cellWidth, row * cellHeight, cellWidth, cellHeight) < info.mainColorThreshold) valid++
        }
        return valid >= info.miniValidCount
    }

    private fun mainColorShare(
        pixels: IntArray, width: Int, left: Int, top: Int, w: Int, h: Int, colors: HashMap<Int, Int> = HashMap()
    ): Double {
        // Counts each ARGB value in the rectangle. The whole-image call fills the caller's map so
        // its size gives the number of colours, while each cell call uses a fresh map.
        for (y in top until top + h) for (x in left until left + w) colors.merge(pixels[y * width + x], 1) { a, b -> a + b }
        return colors.values.max().toDouble() / (w * h)
    }

    private fun finish(activity: Activity, info: PageLoadingInfo, endType: Int, bitmap: Bitmap?) {
        if (info.hasReported) return
        // Set first, so a later detect or destroy for this page returns early.
        info.hasReported = true
        pages.remove(activity)
        info.detectionEndType = endType
        info.techEndTime = SystemClock.uptimeMillis()
        info.bizEndTime = info.techEndTime
        info.bizBizLoadTime = info.bizEndTime - info.bizStartTime
        if (bitmap != null && info.screenshotIsSampled) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.compressQuality, out)
            info.originalImage = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
        if (ThreadKitConfig.debugWindowEnabled) DebugWindowManager.uiModuleApi()?.saveCache(name, info)
        executor.execute {
            // The report runs on the executor rather than on the scheduler.
            PbReporter.report(PageLoadingPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only pages still in the map are finished as left, and they are finished with no
        // screenshot.
        pages[activity]?.let { finish(activity, it, 3, null) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
