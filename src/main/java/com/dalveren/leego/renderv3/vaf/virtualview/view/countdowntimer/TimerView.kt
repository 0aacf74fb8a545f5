/*
 * Wraps one inflated digit group: three TextSwitchers for hundreds, tens and units, plus the root
 * whose size, margins and padding the widget adjusts. updateSwitcherView must run before the
 * switchers are read, because it adds their TextView children. Those children are styled from the
 * model captured at construction, with #333333 and 12dp fallbacks when the model or its fields are
 * null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.dataparser.concrete.Style
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleConvert

class TimerView(
    val context: Context,
    val view: View,
    val countDownTimerModel: DRECountDownTimerModel?
) {
    val hun_digits_ts: TextSwitcher
    val ten_digits_ts: TextSwitcher
    val single_digits_ts: TextSwitcher
    private val countDownRoot: View

    /**
     * Guards updateSwitcherView so the switchers are filled only once. Resetting this to false
     * would add a second pair of children, and a ViewSwitcher accepts at most two.
     */
    var isUpdateTextView: Boolean = false
    private var timerBkgColor = Color.parseColor("#333333")

    init {
        hun_digits_ts = view.findViewById(R.id.hun_digits_ts)
        ten_digits_ts = view.findViewById(R.id.ten_digits_ts)
        single_digits_ts = view.findViewById(R.id.single_digits_ts)
        countDownRoot = view.findViewById(R.id.countdown_root)
    }

    /**
     * The size is set in pixels (COMPLEX_UNIT_PX), so the model's fontSize is taken as px while
     * the fallback converts 12dp. A null result from GXStyleConvert gives Typeface.DEFAULT.
     */
    private fun addTextView(): TextView {
        val textView = LayoutInflater.from(context).inflate(R.layout.dre_countdown_item, null) as TextView
        textView.setTextColor(
            countDownTimerModel?.color?.value(context)
                ?: timerBkgColor
        )
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            countDownTimerModel?.fontSize?.toFloat() ?: Style.dp2px(12.0).toFloat()
        )
        textView.typeface = GXStyleConvert.instance.fontWeight(countDownTimerModel?.fontWeight) ?: Typeface.DEFAULT
        return textView
    }

    /**
     * Writes into the root's existing layout params, so the root must already have them or this
     * throws.
     */
    fun updateRootViewHW(height: Int, width: Int) {
        val lp = countDownRoot.layoutParams
        lp.height = height
        lp.width = width
    }

    /**
     * Does nothing unless the root's params are LinearLayout.LayoutParams, the only type handled.
     */
    fun updateRootViewMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val lp = countDownRoot.layoutParams
        if (lp is LinearLayout.LayoutParams) {
            lp.setMargins(left, top, right, bottom)
        }
    }

    fun updateSwitcherView() {
        if (!isUpdateTextView) {
            isUpdateTextView = true
            // Both the entering and the leaving digit use push-up animations, so each setText
            // slides the new digit up.
            hun_digits_ts.setInAnimation(
                context, R.anim.push_up_in
            )
            hun_digits_ts.setOutAnimation(
                context, R.anim.push_up_out
            )
            ten_digits_ts.setInAnimation(
                context, R.anim.push_up_in
            )
            ten_digits_ts.setOutAnimation(
                context, R.anim.push_up_out
            )
            single_digits_ts.setInAnimation(
                context, R.anim.push_up_in
            )
            single_digits_ts.setOutAnimation(
                context, R.anim.push_up_out
            )
            // Each switcher gets exactly two TextViews, at positions 0 and 1, the pair it
            // alternates between on every setText.
            hun_digits_ts.addView(addTextView(), 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            hun_digits_ts.addView(addTextView(), 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            ten_digits_ts.addView(addTextView(), 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            ten_digits_ts.addView(addTextView(), 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            single_digits_ts.addView(addTextView(), 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            single_digits_ts.addView(addTextView(), 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The same value is applied to left and right, and to top and bottom.
     */
    fun updatePadding(left: Int, top: Int) {
        countDownRoot.setPadding(left, top, left, top)
    }
}
