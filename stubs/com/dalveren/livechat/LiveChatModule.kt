// Stand-in for the live-chat SDK (no registry serves it): the SDK's entry, of which the provider inlines the set-up; only its perf hook is read.
package com.dalveren.livechat

import com.appsflyer.internal.interfaces.IAFz3z


object LiveChatModule {
    @JvmField
    var perfEntry: IAFz3z? = null
}
