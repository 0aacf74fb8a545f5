package com.dalveren.design.actionbar

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The design system's action bar: a title, then the screen's text actions.
 */
class ActionBar(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val actions = mutableListOf<View>()

    init {
        orientation = HORIZONTAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** Hides the actions shown so far; actions added afterwards show. */
    fun hide() {
        actions.forEach { it.visibility = View.GONE }
    }

    fun title(text: String) {
        titleView.text = text
    }

    fun add(item: Item) {
        val view = when (item) {
            is Item.TextItem -> TextView(context).apply {
                text = item.text
                setOnClickListener { item.onClick() }
            }
        }
        actions.add(view)
        addView(view)
    }

    sealed class Item {
        class TextItem(val text: String, val onClick: () -> Unit) : Item()
    }
}
