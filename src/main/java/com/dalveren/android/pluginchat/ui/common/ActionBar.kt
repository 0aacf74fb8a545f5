/*
 * Builds a horizontal bar in code. The init block sets colors, padding, the back button and the
 * title. The screen then calls setTitle, showBackButton and addItem. Items are added after the
 * title in call order, and the title's weight pushes them to the end. The Item subclass picks the
 * view: an icon-only ImageButton, or a text button that opens a PopupMenu.
 */
package com.dalveren.android.pluginchat.ui.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.android.pluginchat.ui.common.dropdown.DropdownMenuItem
import com.dalveren.br.R

/**
 * The chat screens' action bar: a back button (hidden until shown), the title, and the screen's
 * items at the end, each a button with its icon tagged by the item's id (a dropdown's button lists its
 * entries).
 */
class ActionBar(context: Context) : LinearLayout(context) {

    private val backButton = TextView(context)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_action_bar_background))
        val padding = resources.getDimensionPixelSize(R.dimen.chat_action_bar_padding)
        setPadding(padding, padding, padding, padding)
        backButton.setText(R.string.chat_action_bar_back)
        backButton.setTextColor(ContextCompat.getColor(context, R.color.chat_action_bar_text))
        backButton.visibility = View.GONE
        backButton.setPadding(0, 0, padding, 0)
        // Only an Activity context can go back; with any other context the tap does nothing.
        backButton.setOnClickListener { (context as? Activity)?.onBackPressed() }
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chat_action_bar_text))
        titleView.textSize = 18f
        addView(backButton)
        // Zero width with weight 1 makes the title fill whatever the back button and items leave,
        // which keeps the items at the far end.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun showBackButton() {
        backButton.visibility = View.VISIBLE
    }

    fun addItem(item: Item) {
        if (item is Item.ActionBarButtonItem) {
            val button = ImageButton(context)
            button.setImageResource(item.icon)
            // A null background drops the default button frame, leaving just the icon.
            button.background = null
            button.tag = item.id
            addView(button)
        } else if (item is Item.ActionBarDropdownItem) {
            val button = TextView(context)
            button.setText(R.string.chat_action_bar_more)
            button.setTextColor(ContextCompat.getColor(context, R.color.chat_action_bar_text))
            button.tag = item.id
            // A new PopupMenu is built on every tap, listing item.items in order and anchored to
            // this button.
            button.setOnClickListener {
                val menu = PopupMenu(context, button)
                item.items.forEach { entry -> menu.menu.add(entry.text).setIcon(entry.icon) }
                menu.show()
            }
            addView(button)
        }
    }

    sealed class Item(val id: String) {
        class ActionBarButtonItem(id: String, val icon: Int) : Item(id)
        /**
         * Every dropdown shares this one fixed id, so all dropdown buttons carry the same tag.
         */
        class ActionBarDropdownItem(val items: List<DropdownMenuItem>) : Item("ACTION_BAR_DROPDOWN")
    }
}
