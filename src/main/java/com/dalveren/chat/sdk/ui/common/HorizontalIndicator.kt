/*
 * Row of equally sized dots that marks one selected index. setCount rebuilds all dots as
 * unselected and clears the selection. setCurrentPosition repaints every dot so that only the
 * chosen index uses selectedResId.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalveren.br.R
import com.dalveren.chat.sdk.ui.util.UiConstants

class HorizontalIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val dotSize = UiConstants.DOT_SIZE
    private val dotMargin = UiConstants.DOT_MARGIN

    /**
     * Changing either resource only affects dots painted later; existing dots keep their
     * backgrounds until the next setCount or position change.
     */
    var selectedResId = R.drawable.chat_sdk_bg_indicator_selected
    var unselectedResId = R.drawable.chat_sdk_bg_indicator_unselected

    /**
     * -1 means no dot is selected; setCount resets to this value so any index can be selected
     * again after a rebuild.
     */
    private var currentPosition = -1

    init {
        // Layout previews show three dots with the second selected.
        if (isInEditMode) {
            setCount(3)
            setCurrentPosition(1)
        }
    }

    fun setCount(count: Int) {
        removeAllViews()
        currentPosition = -1
        // A count of zero or less gives an empty range, so no dots are added.
        for (i in 1..count) {
            val view = View(context)
            view.setBackgroundResource(unselectedResId)
            val params = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                setMargins(dotMargin, 0, dotMargin, 0)
            }
            view.layoutParams = params
            addView(view)
        }
    }

    fun setCurrentPosition(position: Int) {
        // Out-of-range or repeated indexes are ignored. For example, with three dots, position 3
        // does nothing.
        if (position < 0 || position >= childCount || position == currentPosition) {
            return
        }

        currentPosition = position

        for (i in 0 until childCount) {
            val resId = if (i == position) {
                selectedResId
            } else {
                unselectedResId
            }
            getChildAt(i).setBackgroundResource(resId)
        }
    }
}
