package com.dalveren.luban.module.launch2.launchtype

import android.content.Intent

/** What a main-thread message that starts a component says: which kind of component, and its intent. */
object LaunchInfo {
    enum class MessageType { ACTIVITY, SERVICE, RECEIVER }

    data class ParsedMessage(val type: MessageType, val intent: Intent?, val component: String = "")
}
