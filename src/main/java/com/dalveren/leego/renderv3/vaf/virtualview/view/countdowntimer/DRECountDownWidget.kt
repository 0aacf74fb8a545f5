/*
 * Renders a countdown as groups of digit switchers on top of DigitalTimerView. It installs a
 * ViewUpdater on the base class that stores sub-time views and suffix labels by index and pushes
 * each new value into them. initSubTimeView wraps each inflated group in a TimerView that holds
 * the model current at that moment. updateShow sizes that group, installs its digit views once,
 * then writes the digits either directly or through the switcher animation. The model and the
 * virtual node are read lazily and may be null, in which case dp defaults apply.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewDebug
import android.widget.TextView
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.dataparser.concrete.Style
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

class DRECountDownWidget(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    DigitalTimerView(context, attributeSet, defStyleAttr), IContainer<DREViewBase> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Bound virtual node; the four debug getters return null while it is unset.
     */
    private var virtualView: DRECountDownView? = null

    /**
     * Read on every updateShow, but each TimerView keeps the model it was created with, so
     * updateCountDownData must run before initSubTimeView for digit colors and fonts to follow it.
     */
    private var countDownTimerModel: DRECountDownTimerModel? = null
    /**
     * Digit groups keyed by the index the updater receives, iterated in insertion order.
     */
    private val subTimeViews = LinkedHashMap<Int, TimerView>()
    private val suffixViews = LinkedHashMap<Int, TextView>()

    /**
     * Fallback text color for suffix labels when the model gives none.
     */
    private var timerBkgColor = Color.parseColor("#333333")

    init {
        setSubTimeView(R.layout.dre_countdown_item_view, null).setSuffixView(R.layout.dre_countdown_suffix_item_view, null)
            .setViewUpdater(object : DigitalTimerView.ViewUpdater {
                override fun initSuffix(suffixView: View, index: Int) {
                    suffixViews[index] = suffixView as TextView
                }

                override fun updateShow(
                    subTimeView: View,
                    value: Int,
                    formattedSubTime: String,
                    index: Int
                ) {
                    // Each digit cell is widthOri wide, so a two-digit group is 2 × widthOri; the
                    // defaults are 18dp tall and 9dp per digit.
                    val heightOri: Number = countDownTimerModel?.digitalContainerHeight ?: Style.dp2px(18.0)
                    val widthOri: Number = countDownTimerModel?.digitalContainerWidth ?: Style.dp2px(9.0)
                    subTimeViews[index]?.updateRootViewHW(heightOri.toInt(), 2 * widthOri.toInt())
                    // Every group except index 2 gets a right margin of colonWidth, 8dp by
                    // default.
                    if (index != 2) {
                        subTimeViews[index]?.updateRootViewMargins(
                            0,
                            0,
                            countDownTimerModel?.colonWidth?.toInt() ?: Style.dp2px(8.0),
                            0
                        )
                    }
                    // Must run before the reads below: it adds the TextView children each switcher
                    // needs, so currentView can be cast to TextView.
                    subTimeViews[index]?.updateSwitcherView()
                    subTimeViews[index]?.let {
                        var isUpdateText = false
                        val hun_digits_ts = it.hun_digits_ts
                        val ten_digits_ts = it.ten_digits_ts
                        val single_digits_ts = it.single_digits_ts
                        // The hundreds digit only takes part in the comparison while it is shown
                        var hunText = ""
                        // Only group 0 can show a hundreds digit; it becomes visible, and the
                        // group widens to three cells, once the shown hundreds text is neither "0"
                        // nor "*". E.g. a shown "1" gives hunText "1" and a width of 3 × widthOri.
                        if (index == 0) {
                            val hunDiView = hun_digits_ts.currentView as TextView
                            if (hunDiView.text.toString() != "0" && hunDiView.text.toString() != "*") {
                                hunText = "" + hunDiView.text
                                hun_digits_ts.visibility = VISIBLE
                                subTimeViews[index]?.updateRootViewHW(heightOri.toInt(), 3 * widthOri.toInt())
                            } else {
                                hun_digits_ts.visibility = GONE
                            }
                        } else {
                            hun_digits_ts.visibility = GONE
                        }
                        // Skip when the visible digits already spell formattedSubTime, so no
                        // animation replays for an unchanged value.
                        if ((hunText + (ten_digits_ts.currentView as TextView).text + (single_digits_ts.currentView as TextView).text) == formattedSubTime) {
                            return@let
                        }
                        var udValue = value
                        // When all three switchers read "*", the digits are filled with
                        // setCurrentText, which shows them without the in/out animation.
                        if (("" + (hun_digits_ts.currentView as TextView).text + (ten_digits_ts.currentView as TextView).text + (single_digits_ts.currentView as TextView).text) == "***") {
                            // E.g. value 125 at index 0 gives hundreds "1", tens "2" and units
                            // "5". At exactly 99 the hundreds digit is set to "0", which the check
                            // above hides on the next update.
                            if (index == 0 && udValue >= 99) {
                                hun_digits_ts.setCurrentText(
                                    (udValue / 100).toString()
                                )
                                udValue %= 100
                                ten_digits_ts.setCurrentText(
                                    (udValue / 10).toString()
                                )
                                udValue %= 10
                                single_digits_ts.setCurrentText(
                                    "" + udValue
                                )
                            } else {
                                // Outside group 0, a value above 59 is shown as 00 on this first
                                // fill.
                                if (index != 0 && udValue > 59) {
                                    udValue = 0
                                }
                                ten_digits_ts.setCurrentText(
                                    (udValue / 10).toString()
                                )
                                udValue %= 10
                                single_digits_ts.setCurrentText(
                                    "" + udValue
                                )
                            }
                        } else {
                            // Any other shown text takes the animated path below.
                            isUpdateText = true

                        }
                        if (isUpdateText) {
                            // While counting down, the tens digit animates only when the units
                            // digit wraps to 9. For example, 60 → 59 sets tens to "5" and units to
                            // "9", while 58 touches only the units.
                            if (udValue % 10 == 9) {
                                ten_digits_ts.setText((udValue / 10 % 10).toString())
                            }
                            // The hundreds digit follows the same rule on the tens digit: 199
                            // gives 199 % 100 / 10 = 9, so hundreds is set to "1".
                            if (udValue % 100 / 10 == 9) {
                                hun_digits_ts.setText((udValue / 100).toString())
                            }
                            single_digits_ts.setText((udValue % 10).toString())
                        }
                    }
                }

                override fun initSubTimeView(subTimeView: View, index: Int) {
                    // Captures countDownTimerModel as it is right now.
                    subTimeViews[index] = TimerView(context, subTimeView, countDownTimerModel)
                }

            })
    }

    /**
     * Stops running digit animations; the groups stay in the map.
     */
    override fun destroy() {
        for (view in subTimeViews.values) {
            view.single_digits_ts.clearAnimation()
            view.ten_digits_ts.clearAnimation()
            view.hun_digits_ts.clearAnimation()
        }
    }

    /**
     * Exposed to the view-hierarchy debugger under category "DRE". The inner return leaves the
     * function, so the result is the virtual view's value, or null when none is bound.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return virtualView?.let {
            return it.getLayoutInfo()
        }
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodeId(): String? {
        return virtualView?.let {
            return it.templateNodeInfo?.nodeId
        }

    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return virtualView?.let {
            return it.getNodePath()
        }
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return virtualView?.let {
            return it.getNotFlattenedReason()
        }
    }

    override fun attachViews() {

    }

    /**
     * Clears animations and empties the map before calling updateShow, so the updater's lookups
     * find no group until initSubTimeView stores new ones.
     */
    fun setTime(time: Long) {
        for (view in subTimeViews.values) {
            view.single_digits_ts.clearAnimation()
            view.ten_digits_ts.clearAnimation()
            view.hun_digits_ts.clearAnimation()
        }
        subTimeViews.clear()
        updateShow(time)
    }

    /**
     * Only suffix labels are styled here, with the model color or the fallback and a fixed 14dip
     * size; digit text is styled when TimerView creates it.
     */
    fun updateViewColorAndFontSize() {
        for (view in suffixViews.values) {
            view.setTextColor(
                countDownTimerModel?.color?.value(context)
                    ?: timerBkgColor
            )
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    /**
     * Delegates to the virtual view but always reports false, whatever that call does.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionRebindable): Boolean {
        virtualView?.checkAndRebindImpression(impressionManager)
        return false
    }

    override fun getVirtualView(): DRECountDownView? {
        return virtualView
    }

    override fun getHolderView(): View {
        return this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun resetInitFlag() {
        setmHasInit(false)
    }

    /**
     * The cast throws ClassCastException for a non-null node that is not a DRECountDownView; null
     * clears the binding.
     */
    override fun setVirtualView(virtualView: DREViewBase?) {
        this.virtualView = virtualView as DRECountDownView?
    }

    /**
     * Only stores the model; groups already created keep their old one.
     */
    fun updateCountDownData(countDownTimerModel: DRECountDownTimerModel?) {
        this.countDownTimerModel = countDownTimerModel
    }

}
