// Stand-in for the live-chat SDK (no registry serves it): the user the SDK serves: the logged-in user's id.
package com.dalveren.livechat.module

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.livechat.chatcommon.interfaces.UserInfoService

class UserInfoModule : UserInfoService {
    var userId: String? = null

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
