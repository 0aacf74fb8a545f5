package com.dalveren.luban.module.fullload.business

import android.graphics.Rect
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.dalveren.luban.common.lcp.LcpComputeHelper
import com.dalveren.luban.common.lcp.LcpNode
import java.lang.ref.WeakReference

/** Why a stage was recorded. */
enum class UpdateReason(val value: Int) {
    DRAW(1),
    USER_ACTION(2),
    SWITCH(3),
    RESTART(4)
}

/** The views a stage measured: the content ones, largest first, and the other drawn ones. */
class StageDebugInfo(val lcpNodes: List<LcpNode>, val altNodes: List<LcpNode>)

/** One measured stage of a page (see LoadTimeStageInfo); fullState is EMPTY, LOADING or FULL. */
class LoadTimeStage(
    val loadTime: Long,
    val fullState: Int,
    val imgCount: Int,
    val imgVisibleCount: Int,
    val imgAreaRate: Float,
    val textCount: Int,
    val textVisibleCount: Int,
    val textAreaRate: Float,
    val videoCount: Int,
    val videoVisibleCount: Int,
    val videoAreaRate: Float,
    val webCount: Int,
    val webVisibleCount: Int,
    val webAreaRate: Float,
    val controlCount: Int,
    val visibleControlCount: Int,
    val areaRate: Float,
    val updateReason: UpdateReason,
    val debugInfo: StageDebugInfo?
) {
    val isFullLoad: Boolean
        get() = fullState == LoadTimeMonitor.FULL

    /** The same views show, in the same state, as in [other]. */
    fun sameContent(other: LoadTimeStage): Boolean = fullState == other.fullState &&
        imgCount == other.imgCount && imgVisibleCount == other.imgVisibleCount &&
        textCount == other.textCount && textVisibleCount == other.textVisibleCount &&
        videoCount == other.videoCount && videoVisibleCount == other.videoVisibleCount &&
        webCount == other.webCount && webVisibleCount == other.webVisibleCount &&
        controlCount == other.controlCount && visibleControlCount == other.visibleControlCount
}

/** A page's stages, oldest first. */
class StageRecorder {
    private val stages = ArrayList<LoadTimeStage>()

    val last: LoadTimeStage?
        get() = stages.lastOrNull()

    fun add(stage: LoadTimeStage) {
        stages.add(stage)
    }

    fun copyLoadTimeStages(): List<LoadTimeStage> = ArrayList(stages)
}

/**
 * Measures one page's view tree (on the main thread) from [startTime] (uptime ms): each drawn frame
 * whose content differs from the last stage, and each user action, switch or restart, is a stage.
 * The page is full once something shows and every shown image has its picture and every shown text
 * its text; its full load time is that of the last content change, when the page was full then.
 */
class LoadTimeMonitor(val pageName: String, root: View, private val startTime: Long) {
    val stageRecorder = StageRecorder()
    private val rootRef = WeakReference(root)

    private class Kind {
        var count = 0
        var visible = 0
        var area = 0L
    }

    @Synchronized
    fun measure(now: Long, reason: UpdateReason): LoadTimeStage? {
        val root = rootRef.get() ?: return null
        val img = Kind()
        val text = Kind()
        val video = Kind()
        val web = Kind()
        val control = Kind()
        var loading = false
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            val rect = Rect()
            val shown = view.isShown && view.getGlobalVisibleRect(rect) && !rect.isEmpty
            val kind = when (view) {
                is WebView -> web
                is VideoView, is SurfaceView, is TextureView -> video
                is ImageView -> img.also { if (shown && view.drawable == null) loading = true }
                is Button, is EditText -> control
                is TextView -> text.also { if (shown && view.text.isNullOrEmpty()) loading = true }
                is ViewGroup -> {
                    for (i in 0 until view.childCount) walk(view.getChildAt(i))
                    return
                }
                else -> if (view.isClickable) control else return
            }
            kind.count++
            if (shown) {
                kind.visible++
                kind.area += rect.width().toLong() * rect.height()
            }
        }
        walk(root)
        val pageArea = (root.width.toLong() * root.height).coerceAtLeast(1L)
        fun rate(area: Long) = (area.toFloat() / pageArea).coerceAtMost(1f)
        val shownCount = img.visible + text.visible + video.visible + web.visible
        val metrics = LcpComputeHelper.compute(root, false, emptyList())
        val stage = LoadTimeStage(
            now - startTime, if (shownCount == 0) EMPTY else if (loading) LOADING else FULL,
            img.count, img.visible, rate(img.area), text.count, text.visible, rate(text.area),
            video.count, video.visible, rate(video.area), web.count, web.visible, rate(web.area),
            control.count, control.visible, rate(img.area + text.area + video.area + web.area + control.area),
            reason, StageDebugInfo(metrics.nodes, metrics.otherNodes)
        )
        val last = stageRecorder.last
        if (last == null || reason != UpdateReason.DRAW || !stage.sameContent(last)) stageRecorder.add(stage)
        return stage
    }

    /** The time (ms from the start) of the stage since which the content stayed as it is, or null when it is not full. */
    @Synchronized
    fun fullLoadTime(): Long? {
        val stages = stageRecorder.copyLoadTimeStages()
        val last = stages.lastOrNull()?.takeIf { it.isFullLoad } ?: return null
        return stages.last { it.sameContent(last) && stages.getOrNull(stages.indexOf(it) - 1)?.sameContent(last) != true }.loadTime
    }

    @Synchronized
    fun describe(): String =
        "$pageName: ${stageRecorder.copyLoadTimeStages().size} stages, full load ${fullLoadTime() ?: "none"} ms"

    companion object {
        const val EMPTY = 0
        const val LOADING = 1
        const val FULL = 2
    }
}
