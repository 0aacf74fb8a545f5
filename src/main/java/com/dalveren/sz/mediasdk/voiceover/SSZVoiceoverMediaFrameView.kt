/*
 * Shows a horizontal strip of video thumbnails with a highlight overlay and a seek bar on top.
 * setTrimParams stores the video parameters and posts a reload that clears the highlights and asks
 * the ThumbnailLoader for frameCount frames between a start and an end time. Each result is posted
 * through ThreadExecutor into the adapter by slot index, with a shared placeholder bitmap for
 * slots that have no frame. setRangeTime sets the time window that updateProgress maps onto the
 * seek bar's 0..1 progress, and seek-bar drags go to a PreloadTask built around this view. release
 * frees the video, the placeholder and the loader, and clears isGenerating so thumbnails can be
 * generated again.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.splitinstall.f0
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailCallback
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailLoader
import com.dalveren.sz.mediasdk.voiceover.bean.VoiceoverParams
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailListener
import com.garena.android.appkit.thread.ThreadExecutor
import java.lang.ref.WeakReference

class SSZVoiceoverMediaFrameView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    companion object {
        private const val logIndex = "SSZVoiceoverMediaFrameView"
    }

    /**
     * Time window for updateProgress. The defaults 0 and -1 make left >= right, so updateProgress
     * does nothing until setRangeTime supplies a real range.
     */
    var rangeLeft = 0L
    var rangeRight = -1L

    var frameViewListener: VoiceoverMediaFrameViewListener? = null

    /**
     * Holds the view weakly so a pending thumbnail job does not keep the view alive; results that
     * arrive after the view is collected are dropped.
     */
    class ThumbnailFrameListener(view: SSZVoiceoverMediaFrameView) : ThumbnailListener {
        /**
         * Read and incremented inside the posted task, so slots fill in the order the tasks run,
         * not by the index the loader reports.
         */
        private var unifyIndex = 0
        private val viewRef: WeakReference<SSZVoiceoverMediaFrameView> = WeakReference(view)

        override fun onThumbFinish() {
            Logger2.info(logIndex, "onThumbFinish")
        }

        override fun onThumbCancel() {
            Logger2.info(logIndex, "onThumbCancel")
        }

        override fun onThumbSuccess(pts: Long, index: Int, clip: SSPEditorClip?, bitmap: Bitmap?) {
            Logger2.info(
                logIndex,
                "onThumbSuccess, index: $index, unifyIndex: $unifyIndex, pts: $pts, path: ${clip?.path}"
            )
            val frameView: SSZVoiceoverMediaFrameView = viewRef.get() ?: return

            ThreadExecutor.getInstance().post(Runnable{
                frameView.frameAdapter.addBitmap(unifyIndex++, bitmap, frameView.getDefaultBmp())
            })
        }

        override fun onThumbFailed(pts: Long, index: Int, count: Int, errorMsg: String) {
            Logger2.info(logIndex, "onThumbFailed, pts: $pts, index: $index, errorMsg: $errorMsg")
        }
    }

    private val thumbnailLoader: ThumbnailLoader = ThumbnailLoader()
    /**
     * Receives each frame by slot index together with the placeholder bitmap; it is private but
     * reached by the nested callback classes.
     */
    private val frameAdapter: CoverArtTextEditView

    /**
     * Number of thumbnails requested per generation and passed to the loader.
     */
    var frameCount = 9
    /**
     * Set by generateThumbnails and cleared only by release, so a second generation request before
     * release is ignored.
     */
    var isGenerating: Boolean = false
    val highlightView: MediaTrimHighlightView
    val seekBarView: SeekBarView

    private var voiceoverParams : VoiceoverParams? = null

    private var lastSeekTime = Long.MIN_VALUE

    /**
     * Reads one boolean style attribute, default true. It decides whether the layout manager
     * allows horizontal scrolling and whether f0.s is applied to the strip.
     */
    init {
        val ta =
            context.theme.obtainStyledAttributes(attrs, androidx.emoji.a.q, 0, 0)
        val canScrollHorizontal = ta.getBoolean(0, true)
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.media_sdk_voiceover_media, this, true)
        val recyclerView: RecyclerView = view.findViewById(R.id.video_frames_recyclerView)
        val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return canScrollHorizontal
            }
        }
        recyclerView.layoutManager = layoutManager
        if (canScrollHorizontal) {
            f0.s(recyclerView, 1)
        }
        frameAdapter = CoverArtTextEditView(context)
        recyclerView.adapter = frameAdapter

        highlightView = view.findViewById(R.id.voiceover_highlight_view)
        seekBarView = view.findViewById(R.id.seek_bar_view)
        // The seek bar reports its drags to a PreloadTask created with this view.
        PreloadTask(this).let {
            seekBarView.setOnSeekBarChangeListener(it)
        }
    }

    /**
     * Empties both the range and paint lists, then redraws with postInvalidate, which may be
     * called from a non-UI thread.
     */
    fun clearHighlightView() {
        highlightView.ranges.clear()
        highlightView.paints.clear()
        highlightView.postInvalidate()
    }

    /* Moves the seek bar to the position of the given time within the current range,
     * without notifying the seek listener.
     */
    fun updateProgress(time: Long) {
        // With rangeLeft 1000 and rangeRight 5000, time 3000 gives (3000-1000)/4000 = 0.5, and
        // time 6000 is clamped to 5000 and gives 1.0. An empty or reversed range returns early,
        // which also avoids dividing by zero.
        if (rangeLeft >= rangeRight) {
            Logger2.warn(logIndex, "params illegal, left = $rangeLeft, right = $rangeRight")
            return
        }
        var clampedTime = time
        if (clampedTime >= rangeRight) clampedTime = rangeRight
        if (clampedTime <= rangeLeft) clampedTime = rangeLeft
        val progress = (clampedTime - rangeLeft) / (rangeRight - rangeLeft).toFloat()
        seekBarView.setProgress(progress)
    }

    fun release() {
        // Releases the video in the loader only when setTrimParams has stored parameters. The
        // isInitialized check avoids touching the lateinit bitmap before its first decode.
        voiceoverParams?.run {
            thumbnailLoader.releaseVideo(videoPath, width, height)
        }
        if (::defaultBmpLazy.isInitialized) BitmapUtils.recycleBitmap(defaultBmpLazy)
        thumbnailLoader.release()
        // Clearing the flag is what lets generateThumbnails run again.
        isGenerating = false
    }

    fun setRangeTime(left: Long, right: Long) {
        rangeLeft = left
        rangeRight = right
        // An invalid range is still stored and only logged; updateProgress then refuses to move
        // the seek bar until a valid range is set.
        if (rangeLeft >= rangeRight) {
            Logger2.warn(logIndex, "params illegal, left = $rangeLeft, right = $rangeRight")
        }
        Logger2.info(logIndex, "setRangeTime, left = $rangeLeft, right = $rangeRight")
    }

    fun generateThumbnails(uri: Uri, width: Int, height: Int, start: Long, end: Long) {
        // Non-positive sizes would make the width calculation below meaningless or divide by zero,
        // and a running generation blocks new ones.
        if (width <= 0 || height <= 0 || isGenerating) return
        isGenerating = true
        val thumbHeight = androidx.appcompat.c.m(context.applicationContext, 34.0f)
        // Keeps the video's aspect ratio at a fixed thumbnail height. For example, 1080x1920 with
        // thumbHeight 90 gives 1080*90/1920 = 50, truncated by integer division.
        val thumbWidth = width * thumbHeight / height

        // Passed empty to the loader along with the callback, which holds this view only weakly.
        val frameMap = LinkedHashMap<Int, Long>()
        val bitmapCallback = ThumbnailBitmapCallback(this)
        // Deferred with post so the loader starts from the view's message queue. The placeholder
        // is decoded in the same task so it is ready before results arrive.
        post{
            thumbnailLoader.shootVideoThumbInBackground(context, thumbWidth, thumbHeight, uri, frameCount, start, end, frameMap, bitmapCallback)
            getDefaultBmp() // lazy init
        }
    }

    fun setTrimParams(params: TrimVideoParams) {
        setTrimParams(VoiceoverParams(params.videoPath, null, params.chooseLeftTime, params.width, params.height, false))
    }

    /**
     * Stored before the posted reload so that release can free the same video even if the reload
     * has not run yet.
     */
    fun setTrimParams(params: VoiceoverParams) {
        this.voiceoverParams = params
        // Posting runs the clear and the reload together on the view's queue, after any calls
        // already queued there.
        post {
            clearHighlightView()
            generateThumbnails(Uri.parse(params.videoPath), params.width, params.height, params.leftTime, params.rightTime)
        }
    }

    fun setHighlightRange(range: MediaTrimHighlightView.Pair2<Float, Float>) {
        highlightView.addRange(range)
    }

    fun setHighlightColor(color: String) {
        highlightView.setColor(color)
    }

    /**
     * Decoded on first use, and again after release(), and shared by every slot that lacks its own frame.
     */
    private lateinit var defaultBmpLazy: Bitmap

    /**
     * Decodes again when release has recycled the bitmap, so callers never get a recycled
     * placeholder.
     */
    fun getDefaultBmp():Bitmap {
        if (!::defaultBmpLazy.isInitialized || defaultBmpLazy.isRecycled) {
            defaultBmpLazy = BitmapFactory.decodeResource(context.resources, R.drawable.sz_media_sdk_default_editview_frame)
        }
        return defaultBmpLazy
    }

    fun setPlayStateWhenDrag(isPlay: Boolean) {
        seekBarView.setPlayStateWhenDrag(isPlay)
    }

    fun setSeekBarEnabled(enabled: Boolean) {
        seekBarView.isEnabled = enabled
    }

    fun setVoiceoverMediaFrameViewListener(listener: VoiceoverMediaFrameViewListener) {
        frameViewListener = listener;
    }

    /**
     * Seek notifications for the host; this view only stores the listener and declares the
     * callbacks.
     */
    interface VoiceoverMediaFrameViewListener {
        fun onSeekBegin()
        fun onSeekEnd()
        fun onSeek(time: Long)
    }

    /**
     * Unlike ThumbnailFrameListener, it places each bitmap at the index the loader reports, and it
     * skips null bitmaps before it resolves the view.
     */
    class ThumbnailBitmapCallback(view: SSZVoiceoverMediaFrameView) : ThumbnailCallback<Bitmap, Int> {
        private val viewRef: WeakReference<SSZVoiceoverMediaFrameView> = WeakReference(view)

        override fun onResult(bmp: Bitmap?, index: Int?) {
            val frameIndex = (index as Number).toInt()
            if (bmp == null) return
            val frameView: SSZVoiceoverMediaFrameView = viewRef.get() ?: return

            // The adapter is updated from a task posted to ThreadExecutor, not inside the callback
            // itself.
            ThreadExecutor.getInstance().post(Runnable{
                frameView.frameAdapter.addBitmap(frameIndex, bmp, frameView.getDefaultBmp())
            })
        }
    }
} // class
