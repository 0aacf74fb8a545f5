package com.dalveren.app.ui.home.native_home.view.countdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R

/**
 * A count-down of hours, minutes and seconds in a row: each unit a block made from
 * unitConfig.itemConfig's layout, the units parted by suffixConfig's layout; the subclass's
 * listener fills them. startTimer shows a time left (ms), start counts it down.
 */
open class CountDownBaseWidget(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    /** The layouts of a unit's block and of the separator after it. */
    class UnitConfig {
        val itemConfig = ItemConfig()
        val suffixConfig = ItemConfig()
    }

    /** A layout to inflate, and the view to show in its place until it is, if any. */
    class ItemConfig {
        var layoutId: Int = 0
        var placeholderLayout: View? = null
    }

    /** Fills the units: their views once made, and each unit's value (seconds) and text at each tick. */
    interface CountDownListener {
        fun updateTime(seconds: Int, time: String, i: Int)

        fun initSubTimeView(rootView: View, i: Int)

        fun initSuffix(rootView: View, i: Int)
    }

    /** A unit's block: its container and the masks along its four edges. */
    class BlockHolder(val container: View) {
        val topMask: View = container.findViewById(R.id.countdown_top_mask)
        val bottomMask: View = container.findViewById(R.id.countdown_bottom_mask)
        val startMask: View = container.findViewById(R.id.countdown_start_mask)
        val endMask: View = container.findViewById(R.id.countdown_end_mask)
    }

    val unitConfig = UnitConfig()
    var listener: CountDownListener? = null

    /** The colour of the blocks and separators, which the count-down's owner sets. */
    var decorateColor: Int = Color.TRANSPARENT

    val blockViews = linkedMapOf<Int, BlockHolder>()
    val separatorViews = linkedMapOf<Int, TextView>()

    private var onCountTimeListener: CountDown.OnCountTimeListener? = null
    private val timer = CountDown.Timer().apply {
        listener = object : CountDown.OnCountTimeListener {
            override fun onEnd() {
                startTimer(0)
                onCountTimeListener?.onEnd()
            }

            override fun countTime(time: Long) {
                startTimer(time)
                onCountTimeListener?.countTime(time)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setOnCountTimeListener(listener: CountDown.OnCountTimeListener?) {
        onCountTimeListener = listener
    }

    /** Shows time (ms) left, as hours, minutes and seconds; a time past shows zeros. */
    fun startTimer(time: Long) {
        if (blockViews.isEmpty()) makeUnits()
        val seconds = (time.coerceAtLeast(0) / 1000).toInt()
        val units = intArrayOf(seconds / 3600, seconds / 60 % 60, seconds % 60)
        for (i in units.indices) {
            listener?.updateTime(units[i], String.format("%02d", units[i]), i)
        }
    }

    /** Counts duration (ms) down, showing each second. */
    fun start(duration: Long) {
        timer.start(duration)
    }

    fun stop() {
        timer.stop()
    }

    private fun makeUnits() {
        val inflater = LayoutInflater.from(context)
        for (i in 0 until UNITS) {
            val block = inflater.inflate(unitConfig.itemConfig.layoutId, this, false)
            addView(block)
            blockViews[i] = BlockHolder(block)
            listener?.initSubTimeView(block, i)
            if (i < UNITS - 1) {
                val suffix = inflater.inflate(unitConfig.suffixConfig.layoutId, this, false)
                addView(suffix)
                separatorViews[i] = suffix.findViewById(R.id.suffix_text)
                listener?.initSuffix(suffix, i)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.stop()
    }

    private companion object {
        const val UNITS = 3
    }
}
