package com.dalveren.app.ui.home.native_home.view.campaign

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalveren.app.ui.home.native_home.view.countdown.CountDown
import com.dalveren.app.ui.home.native_home.view.countdown.CountDownBaseWidget
import com.dalveren.app.ui.home.native_home.view.countdown.CountDownTime

/**
 * A campaign's count-down in a row: getUnitCount() unit blocks made from unitConfig.itemConfig's layout, parted by
 * suffixConfig's layout, which the subclass's listener fills. start counts a duration (ms) down: each second the
 * units show getUnitValues of the time left as splitTime splits it.
 */
abstract class CampaignBaseWidget(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    /** Fills the units: their views once made, and each unit's value at each tick. */
    interface CampaignListener {
        fun initSubTimeView(rootView: View, i: Int)

        fun initSuffix(rootView: View, i: Int)

        fun updateSubTime(value: Int, i: Int)
    }

    val unitConfig = CountDownBaseWidget.UnitConfig()
    var listener: CampaignListener? = null
    private var madeUnits = 0
    private val timer = CountDown.Timer().apply {
        listener = object : CountDown.OnCountTimeListener {
            override fun onEnd() = showTime(0)

            override fun countTime(time: Long) = showTime(time)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** The count-down is to run for duration (ms): the subclass picks its units for it. */
    abstract fun setCountDownDuration(duration: Long)

    abstract fun getUnitStrings(time: CountDownTime): List<String>

    abstract fun getUnitValues(time: CountDownTime): List<Int>

    abstract fun splitTime(time: Long): CountDownTime

    abstract fun getUnitCount(): Int

    fun getThreeUnitStrings(time: CountDownTime): List<String> = listOf(time.hoursText(), time.minutesText(), time.secondsText())

    fun getThreeUnitValues(time: CountDownTime): List<Int> = listOf(time.hours.toInt(), time.minutes.toInt(), time.seconds.toInt())

    /** Counts duration (ms) down from now, in the units chosen for it. */
    fun start(duration: Long) {
        setCountDownDuration(duration)
        if (madeUnits != getUnitCount()) makeUnits()
        showTime(duration)
        timer.start(duration)
    }

    fun stop() {
        timer.stop()
    }

    private fun showTime(time: Long) {
        val values = getUnitValues(splitTime(time))
        for (i in values.indices) listener?.updateSubTime(values[i], i)
    }

    private fun makeUnits() {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val count = getUnitCount()
        for (i in 0 until count) {
            val block = inflater.inflate(unitConfig.itemConfig.layoutId, this, false)
            addView(block)
            listener?.initSubTimeView(block, i)
            if (i < count - 1) {
                val suffix = inflater.inflate(unitConfig.suffixConfig.layoutId, this, false)
                addView(suffix)
                listener?.initSuffix(suffix, i)
            }
        }
        madeUnits = count
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.stop()
    }
}
