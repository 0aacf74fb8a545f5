// Stand-in for the live-chat SDK's chat core (no registry serves it): the chat bubble's view, told of the listener of its
// position and of the chatbot callback.
package com.dalveren.livechat.chatcore.view

import android.content.Context
import android.widget.FrameLayout

class FloatView(context: Context) : FrameLayout(context) {
    private var positionChangeListener: PositionChangeListener? = null
    private var chatBotCallback: ChatBotCallback? = null

    fun setFloatViewPostionChangeListener(listener: PositionChangeListener) {
        positionChangeListener = listener
    }

    fun setChatBotCallback(callback: ChatBotCallback) {
        chatBotCallback = callback
    }

    interface PositionChangeListener

    interface ChatBotCallback
}
