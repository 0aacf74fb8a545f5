/*
 * Shows a remaining time in three inflated fields and can drive itself with a one-second
 * CountDownTimer. The chained setters must come before the first updateShow, because the views are
 * inflated lazily there. setmHasInit(false) forces a rebuild with the current settings on the next
 * show. Each show converts ms through TimeInfo.make and hands every field's value, padded text and
 * index to the ViewUpdater. start cancels any running timer first, so at most one timer updates
 * the views.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

/**
 * A digital count-down: three time fields (hours, minutes, seconds), each inflated from the sub-time layout, with
 * a suffix view after each but the last. Its [ViewUpdater] sets each field up and shows its value; the views are
 * made on the first show after the init flag is reset.
 */
open class DigitalTimerView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attributeSet, defStyleAttr), ITimer {

    interface ViewUpdater {
        fun initSubTimeView(subTimeView: View, index: Int)

        fun initSuffix(suffixView: View, index: Int)

        fun updateShow(subTimeView: View, value: Int, formattedSubTime: String, index: Int)
    }

    private var subTimeLayout = 0
    /**
     * When null, each field keeps the layout params from its own inflated layout.
     */
    private var subTimeParams: LayoutParams? = null
    /**
     * 0 means no suffix views are added.
     */
    private var suffixLayout = 0
    private var suffixParams: LayoutParams? = null
    private var viewUpdater: ViewUpdater? = null
    /**
     * The fields in the order hours, minutes, seconds; updateShow pairs index i with values[i].
     */
    private val subTimeViewList = ArrayList<View>()
    private var mHasInit = false
    private var timer: CountDownTimer? = null

    var onCountTimeListener: ITimer.OnCountTimeListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setSubTimeView(layoutId: Int, params: LayoutParams?): DigitalTimerView {
        subTimeLayout = layoutId
        subTimeParams = params
        return this
    }

    fun setSuffixView(layoutId: Int, params: LayoutParams?): DigitalTimerView {
        suffixLayout = layoutId
        suffixParams = params
        return this
    }

    fun setViewUpdater(viewUpdater: ViewUpdater): DigitalTimerView {
        this.viewUpdater = viewUpdater
        return this
    }

    /**
     * Passing false makes the next updateShow remove and inflate all views again.
     */
    fun setmHasInit(hasInit: Boolean) {
        mHasInit = hasInit
    }

    private fun initViews() {
        // Clearing first keeps a rebuild from appending a second set of fields.
        removeAllViews()
        subTimeViewList.clear()
        val inflater = LayoutInflater.from(context)
        for (index in 0 until FIELDS) {
            // Inflating against this with attachToRoot false gives the view params for this
            // parent; addView attaches it.
            val subTimeView = inflater.inflate(subTimeLayout, this, false)
            addView(subTimeView, subTimeParams ?: subTimeView.layoutParams)
            subTimeViewList.add(subTimeView)
            viewUpdater?.initSubTimeView(subTimeView, index)
            // Suffixes follow fields 0 and 1 only, so with a suffix layout there are five
            // children: field, suffix, field, suffix, field.
            if (index < FIELDS - 1 && suffixLayout != 0) {
                val suffixView = inflater.inflate(suffixLayout, this, false)
                addView(suffixView, suffixParams ?: suffixView.layoutParams)
                viewUpdater?.initSuffix(suffixView, index)
            }
        }
        mHasInit = true
    }

    /** Shows [time] (ms that remain) in the three fields. */
    fun updateShow(time: Long) {
        if (!mHasInit) {
            initViews()
        }
        // For example, 3,724,001 ms rounds up to 3725 s, giving 1 h, 2 min and 5 s, shown as "01",
        // "02", "05".
        val info = TimeInfo.make(time)
        val values = intArrayOf(info.hour.toInt(), info.minute, info.second)
        val formatted = arrayOf(info.formatedHour, info.formatedMinute, info.formatedSecond)
        for (index in subTimeViewList.indices) {
            viewUpdater?.updateShow(subTimeViewList[index], values[index], formatted[index], index)
        }
    }

    override fun start(duration: Long) {
        timer?.cancel()
        // Ticks every 1000 ms and calls updateShow and then the listener.
        timer = object : CountDownTimer(duration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateShow(millisUntilFinished)
                onCountTimeListener?.countTime(millisUntilFinished)
            }

            override fun onFinish() {
                // The last tick need not land on 0, so the end shows zeros explicitly.
                updateShow(0)
                onCountTimeListener?.onEnd()
            }
        }.start()
    }

    override fun stop() {
        timer?.cancel()
        // Clearing the reference makes a repeated stop harmless.
        timer = null
    }

    open fun destroy() {
        stop()
    }

    companion object {
        private const val FIELDS = 3
    }
}
