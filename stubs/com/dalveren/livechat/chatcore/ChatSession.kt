// Stand-in for the live-chat SDK's chat core (no registry serves it): the chat session: its user ("-1" when
// logged out), whether the chat core was set up, and its private store. Starting a token session needs the chat server,
// which is not here: start() opens none.
package com.dalveren.livechat.chatcore

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.livechat.chatcore.util.PreferenceStore

object ChatSession {
    @JvmField
    var perfEntry: IAFz3z? = null

    var userId: String = "-1"
    var initialized: Boolean = false
    var preferenceStore: PreferenceStore? = null

    fun start() {
    }
}
