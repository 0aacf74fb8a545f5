/*
 * Drives the flash-sale countdown on top of CountDownBaseWidget. Each unit box is styled when it
 * is created, and on every tick updateTime writes the new two-digit value and slides in the
 * changed digits. The unit layout is chosen once per widget by LayoutResolver from a stored
 * boolean flag. The revamp flag only changes the padding and margins, and it is applied again on
 * each tick. The push animations are loaded lazily and dropped on detach.
 */
package com.dalveren.app.ui.home.native_home.view.flashsales

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.ui.home.native_home.view.countdown.CountDownBaseWidget
import com.dalveren.br.R

class FlashSaleCountDownWidget(context: Context, attr: AttributeSet? = null) : CountDownBaseWidget(
    context,
    attr
) {

    companion object {

        /**
         * One shared resolver for all instances and for the static getter, which exposes the same
         * layout choice to other callers.
         */
        private val layoutResolver = LayoutResolver()

        @JvmStatic
        fun getCountItemViewLayoutId() = layoutResolver.getCountItemLayoutId()

        private val defaultTextColor = Color.parseColor("#333333")

        /** The colour of the blocks and separators when the section gives none. */
        @JvmField
        val DEFAULT_DECORATE_COLOR = defaultTextColor
    }

    private val subTimeViews = mutableMapOf<Int, FlashSaleDigitHolder>()
    private val suffixViews = mutableMapOf<Int, TextView>()
    /**
     * Serves as the fill of each unit box and as the text colour of the suffixes. It is read when
     * those views are created.
     */
    private var textColor = defaultTextColor
    private var revamp: Boolean = false

    init {
        val resId = layoutResolver.getCountItemLayoutId()
        unitConfig.itemConfig.apply {
            layoutId = resId
            placeholderLayout = null
        }
        unitConfig.suffixConfig.apply {
            layoutId = R.layout.countdown_suffix_item_view
            placeholderLayout = null
        }

        listener = object : CountDownListener {
            // The string time is compared with the text already shown, and seconds is the numeric
            // value split into digits. Padding and margins are reset on every tick, so a setRevamp
            // change shows on the next update.
            override fun updateTime(seconds: Int, time: String, i: Int) {
                if (revamp) {
                    val subTimeView = subTimeViews[i]
                    subTimeView?.run {
                        val horizontal = com.libra.c.a(3.0)
                        val vertical = com.libra.c.a(1.0)
                        rootView.setPadding(horizontal, vertical, horizontal, vertical)
                    }
                    suffixViews[i]?.run {
                        val p = layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin = com.libra.c.a(2.0)
                        p.rightMargin = com.libra.c.a(2.0)
                        layoutParams = p
                    }
                } else {
                    val subTimeView = subTimeViews[i]
                    subTimeView?.run {
                        val horizontal = com.libra.c.a(4.0)
                        val vertical = com.libra.c.a(4.0)
                        rootView.setPadding(horizontal, vertical, horizontal, vertical)
                    }
                    suffixViews[i]?.run {
                        val p = layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin = com.libra.c.a(4.0)
                        p.rightMargin = com.libra.c.a(4.0)
                        layoutParams = p
                    }
                }

                subTimeViews[i]?.run {
                    onesBottom.clearAnimation()
                    onesTop.clearAnimation()
                    tensBottom.clearAnimation()
                    tensTop.clearAnimation()
                }
                subTimeViews[i]?.run {
                    val tensText = tensTop.text
                    val singleText = onesTop.text
                    // Returns from updateTime when the display already matches, which skips the
                    // digit rewrite and the animations.
                    if ("$tensText$singleText" == time) {
                        return
                    }

                    // The bottom views hold the previous value, which is one more than the new one
                    // in a countdown. For example, 37 puts 3 and 7 on top and 3 and 8 below, so 38
                    // slides out as 37 slides in.
                    var addedSeconds = seconds + 1
                    // "**" in the views means nothing real has been shown yet. Except at index 2,
                    // the first value then appears without animation, with the bottom set equal to
                    // the top.
                    val animate = if ("$tensText$singleText" == "**" && i != 2) {
                        addedSeconds = seconds
                        false
                    } else {
                        true
                    }
                    // Every index except 0 wraps, so 59 takes 00 as its previous value and the
                    // display rolls from 00 to 59. Index 0 does not wrap and would take 60.
                    if (i == 0 || addedSeconds <= 59) {
                        // no-op
                    } else {
                        addedSeconds = 0
                    }

                    tensTop.text = (seconds / 10).toString()
                    tensBottom.text = (addedSeconds / 10).toString()
                    val singleTopDigit = seconds % 10
                    onesTop.text = singleTopDigit.toString()
                    onesBottom.text = (addedSeconds % 10).toString()
                    if (animate) {

                        if (pushUpIn == null) {
                            pushUpIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
                        }

                        if (pushUpOut == null) {
                            pushUpOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out)
                        }

                        // A ones digit of 9 means the tens digit just changed, as in 40 to 39, so
                        // only then does the tens pair animate too.
                        if (singleTopDigit == 9) {
                            pushUpIn?.let { tensTop.startAnimation(it) }
                            pushUpOut?.let { tensBottom.startAnimation(it) }
                        }
                        pushUpIn?.let { onesTop.startAnimation(it) }
                        pushUpOut?.let { onesBottom.startAnimation(it) }
                    }
                }
            }

            override fun initSubTimeView(rootView: View, i: Int) {
                subTimeViews[i] = FlashSaleDigitHolder(rootView)
                val drawable = PaintDrawable(textColor)
                drawable.setCornerRadius(DisplayHelper.defaultCornerRadius.toFloat())
                rootView.background = drawable
            }

            override fun initSuffix(rootView: View, i: Int) {
                val suffix = rootView.findViewById<View>(R.id.suffix_text) as TextView
                suffixViews[i] = suffix
                suffix.run {
                    setTextColor(textColor)
                }
            }
        }
    }

    /**
     * Clearing the animations here makes updateTime load fresh ones after the view is attached
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pushUpIn = null
        pushUpOut = null
    }

    var pushUpIn: Animation? = null
    var pushUpOut: Animation? = null

    fun setRevamp(b: Boolean) {
        revamp = b
    }

    /**
     * Forwards the value unchanged to the base widget's startTimer.
     */
    fun setTime(time: Long) {
        startTimer(time)
    }

    class LayoutResolver {
        fun getCountItemLayoutId(): Int {
            // A missing prefs provider or a false flag both select the original layout, because
            // the comparison with true treats null as false.
            val relayout = ShopeeTaskPrefsProvider.from(ShopeeApplication.get())
                ?.getBoolean(
                    "homepage_flashsale_relayout_fixed",
                    "3a8c772b52ff7c18d3059f5d8ac477183c73a0a8a2c2d7dc2d6db0eb495cb51a"
                ) == true
            return if (relayout) R.layout.countdown_item_view_v2 else
                R.layout.countdown_item_view
        }
    }
}
