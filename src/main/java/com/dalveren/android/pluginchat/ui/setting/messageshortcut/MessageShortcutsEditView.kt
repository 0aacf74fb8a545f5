package com.dalveren.android.pluginchat.ui.setting.messageshortcut

import android.widget.EditText
import android.widget.LinearLayout

/**
 * The message shortcut edit screen's content: the shortcut's message (empty for a new one) in an
 * input, beside the message it started with.
 */
class MessageShortcutsEditView(
    val activity: MessageShortcutsEditActivity,
    val position: Int,
    message: String?
) : LinearLayout(activity) {

    val initialMessage: String = message ?: ""

    val messageInput = EditText(activity)

    init {
        orientation = VERTICAL
        messageInput.setText(initialMessage)
        addView(messageInput, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
