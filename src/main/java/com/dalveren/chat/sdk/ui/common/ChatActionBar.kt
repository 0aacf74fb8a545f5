package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The chat room's row of action buttons: one button per item, a click handing the item's id on.
 */
class ChatActionBar(context: Context) : LinearLayout(context) {

    sealed class Item(val id: String) {
        /** A button showing the icon. */
        class Icon(id: String, val iconResId: Int) : Item(id)
    }

    fun setItems(items: List<Item>, onClick: (String) -> Unit) {
        removeAllViews()
        for (item in items) {
            when (item) {
                is Item.Icon -> addView(ImageView(context).apply {
                    setImageResource(item.iconResId)
                    setOnClickListener { onClick(item.id) }
                })
            }
        }
    }
}
