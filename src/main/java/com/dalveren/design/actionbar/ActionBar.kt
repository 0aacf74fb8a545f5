package com.dalveren.design.actionbar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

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

    fun setTitle(text: String) = title(text)

    /** The bar as a screen starts with it: a title and no actions. */
    fun setupDefault() = reset()

    /** The name the identity page gives [setupDefault]. */
    fun setDefaultStyle() = setupDefault()

    /** Takes away the actions shown so far. */
    fun reset() {
        actions.forEach { removeView(it) }
        actions.clear()
    }

    fun add(item: Item) {
        val view = when (item) {
            is Item.TextItem -> TextView(context).apply {
                text = item.text
                isEnabled = item.enabled
                item.colorRes?.let { setTextColor(ContextCompat.getColor(context, it)) }
                setOnClickListener { item.onClick() }
            }
            is Item.IconItem -> ImageView(context).apply {
                setImageResource(item.iconRes)
                contentDescription = item.text
                setOnClickListener { item.onClick() }
            }
        }
        actions.add(view)
        addView(view)
    }

    /** Puts the item in place of the shown action with the same text. */
    fun update(item: Item) {
        val text = when (item) {
            is Item.TextItem -> item.text
            is Item.IconItem -> item.text
        }
        actions.filter { (it is TextView && it.text == text) || (it is ImageView && it.contentDescription == text) }.forEach {
            actions.remove(it)
            removeView(it)
        }
        add(item)
    }

    /** Takes away the title and the actions. */
    fun clearAll() {
        title("")
        reset()
    }

    /** Shows the item's icon, greyed out in its disabled colour while it is not enabled. */
    fun addAction(item: Actions.ActionBarItem) {
        val view = ImageView(context).apply {
            tag = item.type
            setImageResource(item.iconRes)
            isEnabled = item.enabled
            if (!item.enabled) setColorFilter(item.disabledColor)
            setOnClickListener { if (item.enabled) item.onClick(it) }
        }
        actions.add(view)
        addView(view)
    }

    /** Puts the item in place of the shown action of the same type. */
    fun updateAction(item: Actions.ActionBarItem) {
        actions.filter { it.tag == item.type }.forEach {
            actions.remove(it)
            removeView(it)
        }
        addAction(item)
    }

    class Actions {
        /** An icon action, named by its type. */
        class ActionBarItem(
            val type: String,
            val iconRes: Int,
            val disabledColor: Int,
            val enabled: Boolean,
            val onClick: (View) -> Unit
        )
    }

    sealed class Item {
        class TextItem(
            val text: String,
            val colorRes: Int? = null,
            val enabled: Boolean = true,
            val onClick: () -> Unit
        ) : Item()

        /** An action shown as its icon, named by its text. */
        class IconItem(val text: String, val iconRes: Int, val onClick: () -> Unit) : Item()
    }
}
