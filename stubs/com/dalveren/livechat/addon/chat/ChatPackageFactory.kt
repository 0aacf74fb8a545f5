// Stand-in for the live-chat SDK (no registry serves it): the chat add-on's package factory, holding its delegate.
package com.dalveren.livechat.addon.chat

import com.appsflyer.internal.interfaces.IAFz3z

class ChatPackageFactory(val delegate: ChatModuleDelegate) {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
