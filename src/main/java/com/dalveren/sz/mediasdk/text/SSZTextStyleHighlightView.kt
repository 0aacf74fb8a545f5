/*
 * A horizontal row of highlight picker items, with one inflated ImageView per highlightItems pair
 * showing that pair's image level. Tapping an item selects its value and then notifies
 * highlightPickerItemCallback. selectByValue maps a value to its list index, which matches the
 * child index because init adds the children in list order. selectedIndex and selectedValue hold
 * the selection state.
 */
package com.dalveren.sz.mediasdk.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalveren.br.R

class SSZTextStyleHighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Highlight type to image level of the item
    val highlightItems = listOf(
        0 to 5,
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4
    )

    /**
     * -1 means nothing is selected; updateSelection always sets both fields together.
     */
    var selectedIndex: Int = -1
    var selectedValue: Int = -1

    var highlightPickerItemCallback: HighlightPickerItemCallback? = null

    init {
        orientation = HORIZONTAL
        highlightItems.forEachIndexed { index, (value, imageLevel) ->
            val item =
                LayoutInflater.from(context).inflate(
                    R.layout.media_sdk_layout_text_highlight_item, this, false
                ) as ImageView
            item.setImageLevel(imageLevel)
            // The callback fires on every tap, even when the value was already selected and
            // selectByValue returned early.
            item.setOnClickListener {
                selectByValue(value)
                highlightPickerItemCallback?.onItemPicked(value)
            }
            addView(item, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = androidx.appcompat.c.n(context, 8)
            })
        }
    }

    /**
     * Does nothing when the value is already selected; a negative value clears the selection, and
     * a value not in highlightItems leaves the selection unchanged.
     */
    fun selectByValue(value: Int) {
        if (value == selectedValue) return
        if (value < 0) {
            updateSelection(-1, -1)
            return
        }
        highlightItems.forEachIndexed { index, (candidateValue, _) ->
            if (candidateValue == value) {
                updateSelection(value, index)
                return
            }
        }
    }

    /**
     * Clears the previous child's selected state and sets the new one; an index outside the child
     * range, such as -1, is skipped.
     */
    fun updateSelection(value: Int, newIndex: Int) {
        val childCount = childCount
        val prevIndex = selectedIndex
        selectedIndex = newIndex
        selectedValue = value
        if (prevIndex in 0 until childCount) {
            getChildAt(prevIndex).isSelected = false
        }
        if (newIndex in 0 until childCount) {
            getChildAt(newIndex).isSelected = true
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Receives the picked value, not the item's index.
     */
    interface HighlightPickerItemCallback {
        fun onItemPicked(value: Int)
    }
}
