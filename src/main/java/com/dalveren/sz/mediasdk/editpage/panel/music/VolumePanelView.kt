/*
 * Builds a vertical panel of two titled seek bars and turns their 0-100 progress into a 0-1 volume
 * rate for the listener. Each bar has its own BarListener, which forwards every progress change.
 * After a drag in which the user moved the bar, it also reports onVolumeSwitch once on release.
 * The page moves the bars by rate and enables or dims them; those moves also reach the listener,
 * with fromUser false.
 */
package com.dalveren.sz.mediasdk.editpage.panel.music

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dalveren.br.R

/**
 * The volume panel of a stitch (business type 1) or duet (2) video: the top bar is the original
 * sound's volume, the bottom one the stitched or duet video's. Bars run 0-1 and report through
 * [listener]; a disabled bar is dimmed and takes no touch.
 */
class VolumePanelView(
    context: Context,
    private val businessType: Int,
    private val listener: VolumePanelListener?
) : LinearLayout(context) {

    private val topTitle = TextView(context)
    private val topSeekBar = SeekBar(context)
    private val bottomTitle = TextView(context)
    private val bottomSeekBar = SeekBar(context)

    init {
        orientation = VERTICAL
        isClickable = true
        // 16 dp in pixels: at density 3 the padding is 48 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        topTitle.setText(R.string.media_sdk_sound_original_sound)
        for (view in listOf(topTitle, bottomTitle)) view.setTextColor(Color.WHITE)
        addView(topTitle)
        addView(topSeekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(bottomTitle)
        addView(bottomSeekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        topSeekBar.setOnSeekBarChangeListener(BarListener(true))
        bottomSeekBar.setOnSeekBarChangeListener(BarListener(false))
    }

    private inner class BarListener(private val top: Boolean) : SeekBar.OnSeekBarChangeListener {
        /**
         * Set once the user moves the bar and cleared when a touch starts, so a touch that leaves
         * the bar where it was sends no onVolumeSwitch.
         */
        private var changed = false

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            changed = changed || fromUser
            // The bar keeps SeekBar's default max of 100, so progress 37 gives a rate of 0.37.
            val rate = progress / 100f
            if (top) listener?.onTopSeekBarProgressChanged(businessType, rate, fromUser)
            else listener?.onBottomSeekBarProgressChanged(businessType, rate, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            changed = false
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (changed) listener?.onVolumeSwitch(businessType)
        }
    }

    fun setBottomSeekBarTitle(title: String) {
        bottomTitle.text = title
    }

    fun setTopSeekBarState(enabled: Boolean) = setState(topSeekBar, topTitle, enabled)

    fun setBottomSeekBarState(enabled: Boolean) = setState(bottomSeekBar, bottomTitle, enabled)

    fun setTopSeekBarProgress(rate: Float) {
        // A rate of 0.5 gives progress 50; toInt truncates, so 0.999 gives 99.
        topSeekBar.progress = (rate * 100).toInt()
    }

    fun setBottomSeekBarProgress(rate: Float) {
        bottomSeekBar.progress = (rate * 100).toInt()
    }

    private fun setState(bar: SeekBar, title: TextView, enabled: Boolean) {
        bar.isEnabled = enabled
        val alpha = if (enabled) 1f else 0.4f
        bar.alpha = alpha
        title.alpha = alpha
    }
}
