// Stand-in for the live-chat SDK's chat core (no registry serves it): the application the chat core works in.
package com.dalveren.livechat.chatcore

import android.app.Application

object ChatCoreContext {
    var application: Application? = null
}
