// Stand-in for the live-chat SDK (no registry serves it): the registrar of the SDK's services, whose registrations the provider inlines; only its perf hook is read.
package com.dalveren.livechat

import com.appsflyer.internal.interfaces.IAFz3z


object ModuleRegistrar {
    @JvmField
    var perfEntry: IAFz3z? = null
}
