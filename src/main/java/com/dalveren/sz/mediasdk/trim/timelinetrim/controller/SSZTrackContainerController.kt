/*
 * Draws the main track from the view model's segments and turns handle drags into trims. On bind,
 * and again on each timeline-changed message, layoutSegments clears the container and adds one
 * view per segment, placed at its left pixel and as wide as right minus left, with a handle on
 * each edge. A handle's touch events pass pixel deltas to dragEdge, which turns them into seconds
 * with the view model's scale and asks the view model to trim the asset. On release it also sends
 * an action-up message.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.roundview.view.RoundView
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZSegment
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils

/**
 * The main track: one segment view per asset, as wide as its played range, with a handle at each
 * edge; dragging a handle trims the asset from that edge.
 */
open class SSZTrackContainerController : SSZViewController() {

    @SSZInject
    lateinit var editorGovernor: SSZEditorGovernor

    @SSZInject
    lateinit var timelineViewModel: SSZTimelineViewModel

    protected val trackContainer: FrameLayout by lazy { findViewById(R.id.track_container) }

    override fun onBind() {
        super.onBind()
        // The subscription only catches later changes, so the next line lays the track out once at
        // bind.
        addToAutoDisposes(SSZMessageChannel.subscribe(SSZTimeLineMessageHelper.MSG_TIMELINE_CHANGED) { layoutSegments() })
        layoutSegments()
    }

    protected fun layoutSegments() {
        // Every view is dropped first, so views of deleted or split assets do not linger; each
        // handle's drag position goes with them.
        trackContainer.removeAllViews()
        // With no layout params, segments and handles fall back to MATCH_PARENT height.
        val height = trackContainer.layoutParams?.height ?: FrameLayout.LayoutParams.MATCH_PARENT
        for (segment in timelineViewModel.segments) {
            val segmentView = RoundView(trackContainer.context).apply {
                // The segment id as tag lets a subclass find this view again with findViewWithTag.
                tag = segment.id
                setBackgroundColor(SEGMENT_COLOR)
                setOnClickListener { SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentClickMsg(segment)) }
            }
            segmentView.addView(handle(segment, 0), FrameLayout.LayoutParams(handleWidth(), height).apply { gravity = android.view.Gravity.START })
            segmentView.addView(handle(segment, 1), FrameLayout.LayoutParams(handleWidth(), height).apply { gravity = android.view.Gravity.END })
            // A segment with left 100 and right 340 becomes a view 240 pixels wide, starting 100
            // pixels in.
            trackContainer.addView(segmentView, FrameLayout.LayoutParams(segment.right - segment.left, height).apply { leftMargin = segment.left })
        }
    }

    private fun handleWidth() = androidx.appcompat.c.n(trackContainer.context, 12)

    /** A handle at the left (0) or right (1) edge of the segment. */
    @SuppressLint("ClickableViewAccessibility")
    private fun handle(segment: SSZSegment, direction: Int): View = View(trackContainer.context).apply {
        setBackgroundColor(HANDLE_COLOR)
        var lastX = 0f
        setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastX = event.rawX
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    // Only whole pixels are sent, and lastX moves by that truncated amount, so the
                    // fraction left over carries into the next move: lastX 10 and rawX 13.7 send 3
                    // and leave lastX at 13.
                    val dx = (event.rawX - lastX).toInt()
                    lastX += dx
                    dragEdge(segment.id, direction, dx, event.actionMasked == MotionEvent.ACTION_UP)
                }
            }
            // Every event is consumed, so the handle keeps receiving the move and up events of its
            // gesture.
            true
        }
    }

    /** Moves an asset's edge by [dx] pixels of the timeline. */
    open fun dragEdge(assetId: Long, direction: Int, dx: Int, isUp: Boolean) {
        val asset = editorGovernor.getAsset(assetId) ?: return
        // A negative dx, a drag to the left, gives a negative time, so the edge moves earlier.
        val dt = SSZTimelineUtils.width2time(dx, timelineViewModel.scale)
        if (direction == 0) {
            timelineViewModel.trimAsset(assetId, asset.clipStart + dt, asset.clipEnd, 0, isUp)
        } else {
            timelineViewModel.trimAsset(assetId, asset.clipStart, asset.clipEnd + dt, 1, isUp)
        }
        // The action-up message comes only after the final trim of the gesture.
        if (isUp) SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packDecorViewActionUpMsg(assetId, direction))
    }

    companion object {
        private val SEGMENT_COLOR = Color.parseColor("#FF4A4A4A")
        private val HANDLE_COLOR = Color.parseColor("#FFFFC107")
    }
}
