/*
 * Draws a pill-shaped progress bar: a stroked rounded track and, inside it, a rounded area whose
 * left part up to progress takes the progress colour and whose rest takes the overlay colour.
 * Callers set targetProgress. Each onDraw moves progress towards it at progressSpeed per second
 * and invalidates again until they match, reporting each change to the listener. onLayout derives
 * the corner radii, onMeasure sizes the view from defaults plus padding and strokes, and
 * SavedState carries progress, colours and speed across save and restore.
 */
package com.dalveren.sz.mediauicomponent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.c
import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.max
import kotlin.math.min

class SSZTemplateOneClipProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var outerRadius = 0f
    private var innerRadius = 0f
    private var strokeOffset = 0f

    /**
     * The value actually drawn; it trails targetProgress, and only onDraw and state restore change
     * it.
     */
    private var progress = 0f

    /**
     * If the bar was idle (progress already at the old target), the frame clock restarts so the
     * first step does not count the idle time. Example: without this, 10 s idle at speed 0.2 would
     * jump by 2.
     */
    var targetProgress = 0f
        set(value) {
            if (field == progress) lastFrameTime = SystemClock.uptimeMillis()
            field = value
        }

    /**
     * Uptime in milliseconds of the last advance; onDraw measures each step from here.
     */
    private var lastFrameTime = 0L

    private var progressListener: ProgressUpdateListener? = null
    /**
     * Fraction of the full bar per second: at 0.2, going from 0 to 1 takes five seconds.
     */
    var progressSpeed = 0.2f

    fun interface ProgressUpdateListener {
        fun onProgressUpdate(progress: Float)
    }

    fun setOnProgressUpdateListener(newProgressListener: ProgressUpdateListener?) {
        progressListener = newProgressListener
    }

    /**
     * SRC_IN keeps the colour rectangles only where the inner rounded rectangle was drawn, giving
     * them its rounded ends.
     */
    private var porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    private val defaultWidth = c.n(context, 58)
    private val defaultHeight = c.n(context, 22)

    private var strokeWidth = c.n(context, 2)
    private var trackColor = ConfigCenter.getColor(R.color.white)
    private var progressColor = ConfigCenter.getColor(R.color.main_color)
    private var overlayColor = ConfigCenter.getColor(R.color.media_sdk_black_90)

    private val paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * AT_MOST takes base size plus padding plus both strokes, capped at the spec size; UNSPECIFIED
     * takes it uncapped. EXACTLY uses the spec size as is. Example: base 100, padding 10, stroke 4 gives 118.
     */
    private fun measureSize(spec: Int, baseSize: Int, paddingSum: Int): Int {
        val specSize = MeasureSpec.getSize(spec)
        return when (MeasureSpec.getMode(spec)) {
            MeasureSpec.AT_MOST -> {
                min(baseSize + paddingSum + strokeWidth * 2, specSize)
            }

            MeasureSpec.UNSPECIFIED -> {
                baseSize + paddingSum + strokeWidth * 2
            }

            else -> {
                specSize
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        paint.apply {
            // A stroke is centred on the shape's edge, so the track is inset by strokeOffset, half
            // the stroke, to keep it inside the padding.
            style = Paint.Style.STROKE
            color = trackColor
            strokeWidth = this@SSZTemplateOneClipProgressBar.strokeWidth.toFloat()
        }
        canvas?.drawRoundRect(
            paddingStart + strokeOffset,
            paddingTop + strokeOffset,
            width.toFloat() - paddingEnd - strokeOffset,
            height.toFloat() - paddingBottom - strokeOffset,
            outerRadius, outerRadius, paint
        )

        val oldProgress = progress

        // Advance towards the target by progressSpeed per second, capped at the target
        val shouldInvalidate = if (progress != targetProgress) {
            // Example: a 50 ms frame at speed 0.2 adds 0.01. If the target is below progress, min
            // snaps progress straight down to the target in one frame.
            val deltaSeconds = (SystemClock.uptimeMillis() - lastFrameTime) / 1000f
            val nextProgress = progress + deltaSeconds * progressSpeed
            progress = min(nextProgress, targetProgress)
            lastFrameTime = SystemClock.uptimeMillis()

            true
        } else {
            false
        }


        if (oldProgress != progress) {
            // The listener is called only on frames where progress moved, and it sees the value
            // clamped to 0..1.
            progressListener?.onProgressUpdate(max(0f, min(1f, progress)))
        }

        // The split point is measured over the full view width from its left edge, not over the
        // padded inner area.
        val progressRight = width.toFloat() * progress

        paint.style = Paint.Style.FILL
        // A separate layer makes SRC_IN composite only against the inner shape, not against the
        // track or anything behind the view.
        canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas?.drawRoundRect(
            paddingStart.toFloat() + strokeWidth,
            paddingTop.toFloat() + strokeWidth,
            width.toFloat() - paddingEnd - strokeWidth,
            height.toFloat() - paddingBottom - strokeWidth,
            innerRadius, innerRadius, paint
        )
        // Set after the inner shape is drawn, so that shape is the destination that masks the next
        // two rectangles.
        paint.xfermode = porterDuffXfermode

        paint.color = progressColor
        canvas?.drawRect(0f, 0f, progressRight, height.toFloat(), paint)

        paint.color = overlayColor
        canvas?.drawRect(progressRight, 0f, width.toFloat(), height.toFloat(), paint)

        // Cleared before restore so the next frame's track stroke draws normally.
        paint.xfermode = null
        canvas?.restore()

        // Keeps frames coming until progress equals targetProgress; the frame that reaches the
        // target ends the loop.
        if (shouldInvalidate) invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Example: height 40, no padding and stroke 4 give an outer radius of 20, an inner radius
        // of 16 and a stroke offset of 2, so both shapes end in full half-circles.
        outerRadius = (height - paddingTop - paddingBottom) / 2f
        innerRadius = (height - paddingTop - paddingBottom - strokeWidth * 2) / 2f
        strokeOffset = strokeWidth / 2f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureSize(
                widthMeasureSpec,
                defaultWidth,
                paddingStart + paddingEnd
            ),
            measureSize(
                heightMeasureSpec,
                defaultHeight,
                paddingTop + paddingBottom
            )
        )
    }

    /**
     * Any state other than SavedState goes to the superclass unchanged. lastFrameTime is set to
     * now rather than the saved value, so the first step after restore is measured from the
     * restore.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val savedState = parcelable as? SavedState
        if (savedState == null) {
            super.onRestoreInstanceState(parcelable)
            return
        }
        super.onRestoreInstanceState(savedState.superState)
        strokeWidth = savedState.strokeWidth
        trackColor = savedState.trackColor
        progressColor = savedState.progressColor
        overlayColor = savedState.overlayColor
        progress = savedState.progress
        targetProgress = savedState.targetProgress
        progressSpeed = savedState.progressSpeed
        lastFrameTime = SystemClock.uptimeMillis()
    }

    /**
     * Returns null when the superclass saves nothing, and then none of this view's fields are
     * kept.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return superState?.let { parcelable ->
            SavedState(parcelable).also {
                it.strokeWidth = strokeWidth
                it.trackColor = trackColor
                it.progressColor = progressColor
                it.overlayColor = overlayColor
                it.progress = progress
                it.targetProgress = targetProgress
                it.lastFrameTime = lastFrameTime
                it.progressSpeed = progressSpeed
            }
        }
    }

    /**
     * The Parcel constructor must read fields in exactly the order writeToParcel writes them: four
     * ints, two floats, a long and a float.
     */
    class SavedState : BaseSavedState {

        var strokeWidth: Int = 0
        var trackColor: Int = 0
        var progressColor: Int = 0
        var overlayColor: Int = 0
        var progress: Float = 0f
        var targetProgress: Float = 0f
        var lastFrameTime: Long = 0L
        var progressSpeed: Float = 0f

        constructor(superState: Parcelable) : super(superState)

        constructor(inParcel: Parcel) : super(inParcel) {
            this.strokeWidth = inParcel.readInt()
            this.trackColor = inParcel.readInt()
            this.progressColor = inParcel.readInt()
            this.overlayColor = inParcel.readInt()
            this.progress = inParcel.readFloat()
            this.targetProgress = inParcel.readFloat()
            this.lastFrameTime = inParcel.readLong()
            this.progressSpeed = inParcel.readFloat()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(this.strokeWidth)
            parcel.writeInt(this.trackColor)
            parcel.writeInt(this.progressColor)
            parcel.writeInt(this.overlayColor)
            parcel.writeFloat(this.progress)
            parcel.writeFloat(this.targetProgress)
            parcel.writeLong(this.lastFrameTime)
            parcel.writeFloat(this.progressSpeed)
        }

        companion object {

            @JvmField
            val CREATOR = SavedStateCreator()

            class SavedStateCreator : Parcelable.Creator<SavedState> {
                override fun createFromParcel(inParcel: Parcel): SavedState =
                    SavedState(inParcel)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }

    }
}
