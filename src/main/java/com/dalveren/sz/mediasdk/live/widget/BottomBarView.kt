package com.dalveren.sz.mediasdk.live.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R

/**
 * The green-screen panel's bottom bar: its sections [items] (0 manual cut, 1 AI cut, 2 safe frame),
 * which of them are on ([state]), and the options row that the bar expands to.
 */
class BottomBarView(context: Context) : LinearLayout(context) {

    interface BottomBarEventListener {
        fun onItemActivated(state: Int)

        fun onSectionExposed(sectionName: String, moduleType: Int)

        fun onItemClick(state: Int, defaultType: Int)
    }

    var listener: BottomBarEventListener? = null
    var state: SSZGreenScreenBottomBarState = SSZGreenScreenBottomBarState()
    var optionsEnabled: Boolean = true
    val items: List<Int> = listOf(0, 1, 2)
    val optionLayout: LinearLayout? = LinearLayout(context)
    val optionArrow: ImageView? = ImageView(context)
    private val itemViews = items.associateWith { item ->
        TextView(context).apply {
            setText(NAMES.getValue(item))
            gravity = Gravity.CENTER
            setPadding(24, 24, 24, 24)
            setOnClickListener { listener?.onItemClick(item, 0) }
        }
    }

    init {
        orientation = VERTICAL
        itemViews.values.forEach { optionLayout?.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        addView(optionArrow)
        addView(optionLayout)
        optionLayout?.visibility = View.GONE
    }

    fun isExpanded(): Boolean = optionLayout?.visibility == View.VISIBLE

    fun expand() {
        optionLayout?.visibility = View.VISIBLE
    }

    /** Shows the options row; [expandFlag] 1 when the bar was expanded for it (the arrow shows). */
    fun showOptions(expandFlag: Int) {
        optionLayout?.visibility = View.VISIBLE
        optionArrow?.visibility = if (expandFlag == 1) View.VISIBLE else View.GONE
    }

    fun setManualCutBgColor(color: String?) {
        state.strawBgColorStr = color ?: state.strawBgColorStr
        runCatching { Color.parseColor(state.strawBgColorStr) }.getOrNull()?.let { itemViews[0]?.setBackgroundColor(it) }
    }

    /** Turns a section on or off; manual cut and AI cut exclude each other. */
    fun setItemSelected(item: Int, selected: Boolean) {
        val selection = LinkedHashSet(state.curSelectItemMap)
        if (selected) {
            if (item == 0) selection.remove(1)
            if (item == 1) selection.remove(0)
            selection.add(item)
        } else {
            selection.remove(item)
        }
        state.curSelectItemMap = selection
        itemViews.forEach { (key, view) -> view.isSelected = key in selection }
        if (selected) listener?.onItemActivated(item)
    }

    fun getBottomBarState(): SSZGreenScreenBottomBarState? = state

    companion object {
        private val NAMES = mapOf(
            0 to R.string.media_sdk_live_greenscreen_manual_cut,
            1 to R.string.media_sdk_live_greenscreen_ai_cut,
            2 to R.string.media_sdk_live_greenscreen_safe_frame
        )
    }
}
