package com.dalveren.sz.mediasdk.ui.view.edit.tts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.security.MessageDigest

class SSZAudioWaveView(context: Context, attrs: AttributeSet?) : View(
    context, attrs, 0
) {

    /**
     * Number of 8-bar blocks; 7 × 8 matches `sampleCount` (56), so every slot of `barHeights` is
     * filled.
     */
    private val patternCount = 7
    /**
     * The gap between bars is this many bar widths, so each bar takes width × 3.
     */
    private val gapFactor = 2
    private var waveWidth: Float
    private var spacing: Float
    private var leftPadding = 0f
    /**
     * Bar heights in dp, converted to px when copied into `barHeights`.
     */
    private val pattern0 = floatArrayOf(12f, 17f, 24f, 16f, 30f, 16f, 18f, 30f)
    private val pattern1 = floatArrayOf(16f, 24f, 17f, 26f, 17f, 12f, 16f, 17f)
    private val pattern2 = floatArrayOf(26f, 17f, 12f, 16f, 17f, 30f, 17f, 12f)
    private val pattern3 = floatArrayOf(16f, 17f, 10f, 17f, 12f, 8f, 17f, 30f)
    private val pattern4 = floatArrayOf(17f, 12f, 16f, 17f, 30f, 17f, 16f, 12f)
    private val pattern5 = floatArrayOf(20f, 13f, 13f, 24f, 16f, 20f, 13f, 13f)
    private val pattern6 = floatArrayOf(13f, 6f, 13f, 20f, 12f, 20f, 13f, 8f)
    private val sampleCount = 56
    var segmentWidth: Int = 0
        private set

    private var leftOffset: Float = 0.0f

    private var barHeights = FloatArray(sampleCount)

    /**
     * `strokeWidth` takes `waveWidth` at first access, initially 2dp; `onMeasure` overwrites it
     * afterwards.
     */
    private val activePaintLazy: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = waveWidth
        }
    }

    init {
        waveWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            resources.displayMetrics
        )
        spacing = waveWidth * gapFactor
    }

    override fun onDraw(canvas: Canvas) {
        val paint = activePaintLazy
        if (barHeights.size == sampleCount) {
            val centerY = (height / 2).toFloat()
            val barSpacing = waveWidth + spacing

            for (i in 0 until sampleCount) {
                // Example: bar pitch 6, `waveWidth` 2, `segmentWidth` 20, `leftOffset` 0 gives x =
                // 3, 9, 15 drawn and 21 skipped, since 21 + 2 > 20.
                val x = leftOffset + (i * barSpacing) + (barSpacing / 2)
                if (x + waveWidth <= segmentWidth + leftOffset) {
                    canvas.drawLine(
                        x,
                        centerY - (barHeights[i] / 2),
                        x,
                        centerY + (barHeights[i] / 2),
                        paint
                    )
                }
            }
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val patterns = arrayOf(
            pattern0,
            pattern1,
            pattern2,
            pattern3,
            pattern4,
            pattern5,
            pattern6
        )
        // The digest input is a constant, so the same patterns are chosen on every measure and in
        // every instance.
        val input = "null"
        val specificBytes = try {
            MessageDigest.getInstance("SHA-256").digest(input.toByteArray(charset("UTF-8")))
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        val hexString = StringBuilder()
        for (hex in specificBytes) {
            val temp = Integer.toHexString(0xff and hex.toInt())
            // Pads each byte to two hex characters, so character i is one nibble of byte i / 2.
            if (temp.length == 1) hexString.append('0')
            hexString.append(temp)
        }
        // Each hex digit of the digest picks one of the patterns for an 8-bar block
        for (i in 0 until patternCount) {
            // `getNumericValue` gives 0–15 for a hex digit; modulo 7 keeps the index inside
            // `patterns`.
            val patternIndex = Character.getNumericValue(hexString[i]) % patternCount
            val pattern = patterns[patternIndex]
            for (j in pattern0.indices) {
                barHeights[i * pattern0.size + j] = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    pattern[j],
                    resources.displayMetrics
                )
            }
        }

        val maxWidth = measuredWidth - (leftPadding) * 2
        val maxWaveCount = sampleCount
        // Example: measured width 336 and padding 0 give 336 / 56 / 3 = 2px bars with 4px gaps.
        waveWidth = (maxWidth / maxWaveCount / (gapFactor + 1))
        spacing = waveWidth * gapFactor
        activePaintLazy.strokeWidth = waveWidth
    }

    /** Where the wave scrolls from and how far it has played, in px; the frame strip sets both back to 0. */
    @JvmField
    var scrollOffset = 0

    @JvmField
    var progress = 0

    fun setLeftOffset(leftOffset: Float) {
        this.leftOffset = leftOffset
        invalidate()
    }

    fun setLeftPadding(leftPadding: Float) {
        this.leftPadding = leftPadding
        invalidate()
    }

    fun setWaveSegmentWith(segmentWidth: Float) {
        this.segmentWidth = segmentWidth.toInt()
        invalidate()
    }

    /**
     * Changes only `waveWidth`; the paint's stroke width and `spacing` keep their values.
     */
    fun setWaveWith(waveWith: Float) {
        this.waveWidth = waveWith
        invalidate()
    }
}
