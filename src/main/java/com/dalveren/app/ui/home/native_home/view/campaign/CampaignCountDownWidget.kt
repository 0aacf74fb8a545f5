/*
 * Draws a campaign countdown as boxed units, using three units or four when the duration includes
 * whole days. The base widget builds each unit and suffix view from the layouts set in init, then
 * calls the CountDownListener to set them up and to push each new value. DigitViewHolder shows a
 * number as a tens and a ones digit and slides in whichever digit changed. DayUnitView reuses the
 * same holder to show the day count next to a "day" or "days" label. The colours are read only
 * when the unit views are created, so the colour setters must run before the base widget inflates
 * them.
 */
package com.dalveren.app.ui.home.native_home.view.campaign

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.app.ui.home.native_home.view.countdown.CountDownTime
import com.dalveren.app.util.StringResources
import com.dalveren.br.R

class CampaignCountDownWidget(context: Context, attr: AttributeSet? = null) : CampaignBaseWidget(context, attr) {

    companion object {
        val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF")
        val DEFAULT_TEXT_COLOR = Color.parseColor("#EE4D2D")
    }

    /**
     * Used as the fill of each unit box and also as the text colour of the suffix views between
     * units.
     */
    private var backgroundColor = DEFAULT_BACKGROUND_COLOR
    private var textColor = DEFAULT_TEXT_COLOR
    val subTimeViews = mutableMapOf<Int, DigitViewHolder>()
    private val suffixViews = mutableMapOf<Int, TextView>()
    /**
     * Either 3 or 4. setCountDownDuration sets it, and getUnitCount, getUnitStrings,
     * getUnitValues, splitTime and the listener all branch on it.
     */
    private var unitCount = 3

    init {
        // A null placeholder layout is set for both the unit and the suffix configuration, so only
        // the two countdown layouts are used.
        unitConfig.itemConfig.apply {
            layoutId = R.layout.countdown_item_view
            placeholderLayout = null
        }
        unitConfig.suffixConfig.apply {
            layoutId = R.layout.countdown_suffix_item_view
            placeholderLayout = null
        }

        listener = CountDownListener()
    }

    /**
     * Despite the parameter name, this sets backgroundColor, which colours both the unit boxes and
     * the suffix text. A null or empty value restores white. Color.parseColor throws on a string
     * it cannot parse.
     */
    fun setColorForBackGroundAndSuffix(textColor: String?) {
        backgroundColor = if (textColor.isNullOrEmpty()) {
            DEFAULT_BACKGROUND_COLOR
        } else {
            Color.parseColor(textColor)
        }
    }

    /**
     * Only switches between three and four units here. For example, a duration of one day or more
     * gives time.days > 0, so unitCount becomes 4 and a leading day unit appears.
     */
    override fun setCountDownDuration(duration: Long) {
        val time = CountDownTime.of(duration, true)
        val shouldShowDays = if (time.days > 0L) {
            true
        } else {
            false
        }
        unitCount = if (shouldShowDays) 4 else 3
    }

    /**
     * With four units the order is days, hours, minutes, seconds. The day value is padded through
     * CountDownTime.pad, while the three-unit case is handled by the base class.
     */
    override fun getUnitStrings(time: CountDownTime): List<String> {
        if (getUnitCount() == 3) {
            return getThreeUnitStrings(time)
        } else {
            return listOf(CountDownTime.pad(time.days), time.hoursText(), time.minutesText(), time.secondsText())
        }
    }

    override fun getUnitValues(time: CountDownTime): List<Int> {
        if (getUnitCount() == 3) {
            return getThreeUnitValues(time)
        } else {
            return listOf(time.days.toInt(), time.hours.toInt(), time.minutes.toInt(), time.seconds.toInt())
        }
    }

    fun setTextColor(textColor: String?) {
        this.textColor = if (textColor.isNullOrEmpty()) {
            DEFAULT_TEXT_COLOR
        } else {
            Color.parseColor(textColor)
        }
    }

    /**
     * Passes true only in four-unit mode, which keeps the split in step with the chosen unit
     * count.
     */
    override fun splitTime(time: Long): CountDownTime {
        return CountDownTime.of(time, getUnitCount() != 3)
    }

    override fun getUnitCount(): Int {
        return unitCount
    }

    /**
     * Each of the two digits has a top and a bottom TextView. The two animations are loaded once
     * per holder and shared by both digit pairs.
     */
    open class DigitViewHolder(rootView: View) {

        val tensTop: TextView = rootView.findViewById(R.id.ten_digits_top)
        val tensBottom: TextView = rootView.findViewById(R.id.ten_digits_bottom)
        val onesBottom: TextView = rootView.findViewById(R.id.single_digits_bottom)
        val onesTop: TextView = rootView.findViewById(R.id.single_digits_top)
        val rootView = rootView

        val pushUpIn: Animation = AnimationUtils.loadAnimation(rootView.context, R.anim.push_up_in)

        val pushUpOut: Animation = AnimationUtils.loadAnimation(rootView.context, R.anim.push_up_out)

        /**
         * Does nothing if the top view already shows the target. Otherwise the old top text moves
         * to the bottom view, and the top view slides in the new text while the bottom view slides
         * out.
         */
        fun animateDigit(target: String, top: TextView, bottom: TextView) {
            if (target == top.text) {
                return
            }

            bottom.text = top.text
            top.text = target
            top.startAnimation(pushUpIn)
            bottom.startAnimation(pushUpOut)
        }

        /**
         * For example, 42 gives tens "4" and ones "2", so a change to 41 animates only the ones
         * pair. A value of 100 or more puts several digits in the tens view, such as "10" for 105.
         */
        open fun showValue(value: Int) {
            val tensValue = value / 10
            val onesValue = value % 10

            animateDigit(tensValue.toString(), tensTop, tensBottom)
            animateDigit(onesValue.toString(), onesTop, onesBottom)
        }
    }

    class DayUnitView(rootView: View) : CampaignCountDownWidget.DigitViewHolder(rootView) {
        /**
         * Starts at -1 so the first value is always drawn.
         */
        private var lastDays = -1

        override fun showValue(value: Int) {
            if (value == lastDays) {
                return
            }
            lastDays = value

            // The whole day count goes into the tens views, and the ones views are reused for the
            // label.
            animateDigit(value.toString(), tensTop, tensBottom)

            // Only values above 1 use the plural key. Both 0 and 1 use the singular label.
            val daySuffix =
                if (value > 1) {
                    " ${StringResources.getString("label_campaign_countdown_days", R.string.label_campaign_countdown_days)}"
                } else {
                    " ${StringResources.getString("label_campaign_countdown_day", R.string.label_campaign_countdown_day)}"
                }

            animateDigit(daySuffix, onesTop, onesBottom)
        }
    }

    inner class CountDownListener : CampaignListener {

        override fun initSubTimeView(rootView: View, i: Int) {
            // In four-unit mode, index 0 is the day unit. This check relies on unitCount already
            // being set when the views are created.
            subTimeViews[i] = if (i == 0 && getUnitCount() == 4) {
                CampaignCountDownWidget.DayUnitView(rootView)
            } else {
                CampaignCountDownWidget.DigitViewHolder(rootView)
            }
            val item = subTimeViews[i]
            item?.run {
                val bgColor = backgroundColor
                val txtColor = textColor

                val bgDrawable = PaintDrawable(bgColor)
                bgDrawable.setCornerRadius(DisplayHelper.defaultCornerRadius.toFloat())
                rootView.background = bgDrawable

                // Empty text makes the first animateDigit call see a change, so every digit is
                // drawn on the first update.
                tensTop.text = ""
                tensBottom.text = ""
                onesTop.text = ""
                onesBottom.text = ""

                onesBottom.setBackgroundColor(bgColor)
                onesTop.setBackgroundColor(bgColor)
                tensBottom.setBackgroundColor(bgColor)
                tensTop.setBackgroundColor(bgColor)

                tensTop.setTextColor(txtColor)
                tensBottom.setTextColor(txtColor)
                onesTop.setTextColor(txtColor)
                onesBottom.setTextColor(txtColor)
            }
        }

        override fun initSuffix(rootView: View, i: Int) {
            val suffix = rootView.findViewById<View>(R.id.suffix_text) as TextView
            // In four-unit mode, the suffix after the day unit is replaced by a space. The other
            // suffixes keep the text from their layout.
            if (i == 0 && getUnitCount() == 4) {
                suffix.text = " "
            }
            suffix.run {
                suffix.setTextColor(backgroundColor)
            }
            suffixViews[i] = suffix
        }

        override fun updateSubTime(value: Int, i: Int) {
            val item = subTimeViews[i]
            item?.run {
                // Any slide still running from the previous tick is stopped before showValue
                // starts the next one.
                tensBottom.clearAnimation()
                tensTop.clearAnimation()
                onesTop.clearAnimation()
                onesBottom.clearAnimation()
            }
            subTimeViews[i]?.showValue(value)
        }
    }
}
