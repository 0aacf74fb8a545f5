package com.dalveren.addon.userinfo

/** Where the app registers its user-info provider at launch, before any page asks for it. */
object UserInfoRegistry {
    @JvmStatic
    var provider: UserInfoProvider? = null
}
