/*
 * Builds a vertical column in code: a fixed label, then a public TextView left empty for its owner
 * to fill.
 */
package com.dalveren.android.pluginchat.ui.setting.chatsetting

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R

/**
 * The chat settings' content: the shop's auto-reply message under its label.
 */
class ChatSettingView(context: Context) : LinearLayout(context) {

    val shopAutoReplyContent = TextView(context)

    init {
        orientation = VERTICAL
        // Uses the action bar's padding dimension, so the content sits as far from the edges as
        // the bar above it.
        val padding = resources.getDimensionPixelSize(R.dimen.chat_action_bar_padding)
        setPadding(padding, padding, padding, padding)
        val label = TextView(context)
        label.setText(R.string.chat_setting_auto_reply_label)
        addView(label)
        addView(shopAutoReplyContent)
    }
}
