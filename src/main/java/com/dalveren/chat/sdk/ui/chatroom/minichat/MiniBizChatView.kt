package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalveren.chat.sdk.ui.chatroom.BaseChatActivity

/**
 * The mini business chat window's content, put in the place of the activity's chat stub: the
 * header with the chat's name over the chat. Close and back close the window, back recorded; the
 * unread button leads to the chat list.
 */
internal class MiniBizChatView(
    private val activity: BaseChatActivity,
    stub: View,
    val bizId: Int,
    val convId: Long,
    val messageId: Long
) : LinearLayout(activity) {

    val header = MiniChatHeaderView(activity, null)

    init {
        orientation = VERTICAL
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        header.miniChatHeaderClickCallback = object : MiniChatHeaderView.MiniChatHeaderCallback {
            override fun onCloseClicked() = activity.finish()

            override fun onUnreadClicked() = activity.gotoChatList()
        }
        val parent = stub.parent as ViewGroup
        val index = parent.indexOfChild(stub)
        parent.removeViewAt(index)
        parent.addView(this, index, stub.layoutParams)
    }

    fun onBackPressed() {
        activity.recordBack()
        activity.finish()
    }
}
