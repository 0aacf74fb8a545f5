// Stand-in for the live-chat SDK's chat core (no registry serves it): holds the chat bubble's float view.
package com.dalveren.livechat.chatcore

import com.dalveren.livechat.chatcore.view.FloatView

class FloatViewContainer {
    lateinit var floatView: FloatView
}
