// Stand-in for the live-chat SDK (no registry serves it): the application settings the SDK serves: the app's info, its domain, the environment's host suffix and the CSAT page's address.
package com.dalveren.livechat.module

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.livechat.chatcommon.interfaces.ApplicationService
import com.dalveren.livechat.chatcommon.interfaces.ConfigService

class ApplicationModule : ApplicationService {
    lateinit var applicationInfo: ConfigService.ApplicationInfo
    var domain: String? = null
    var envSuffix: String = ""
    var csatUrl: String? = null

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
