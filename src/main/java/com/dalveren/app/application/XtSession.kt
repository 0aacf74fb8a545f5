package com.dalveren.app.application

import com.dalveren.app.data.store.PrefsStore

/**
 * The session's switches, in preferences `xt_session`; a switch never set is off.
 */
class XtSession(app: ShopeeApplication) : PrefsStore(app, "xt_session") {
    /** Whether preloaded chat data is kept. */
    val enableChatPreload: Boolean
        get() = prefs.getBoolean("enable_chat_preload", false)
}
