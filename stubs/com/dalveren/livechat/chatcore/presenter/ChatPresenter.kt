// Stand-in for the live-chat SDK's chat core (no registry serves it): the bubble's presenter over its float view
// container. Loading the bubble's state needs the chat server, which is not here: load() fetches nothing.
package com.dalveren.livechat.chatcore.presenter

import com.dalveren.livechat.chatcore.FloatViewContainer

class ChatPresenter(val container: FloatViewContainer) {
    var stateListener: StateListener? = null

    fun load(request: Map<String, String>) {
    }

    interface StateListener
}
