// Stand-in for the live-chat SDK's chat core (no registry serves it): where a token session takes its token from.
package com.dalveren.livechat.chatcore.token

import com.appsflyer.internal.interfaces.IAFz3z

object TokenManager {
    @JvmField
    var perfEntry: IAFz3z? = null

    var invoker: Invoker? = null

    interface Invoker
}
