/*
 * The provider is called on every read, so the values follow the latest UserInfo. Identity fields
 * read as null and isIsSeller as false unless the user is logged in.
 */
package com.dalveren.app.marketplacecomponents.context

import androidx.annotation.Keep
import com.dalveren.plugins.accountfacade.data.model.UserInfo

@Keep
class UserInfoContext(val userInfoProvider: () -> UserInfo?) {

    val shopId: Long?
        get() = userInfoProvider()?.shopId?.takeIf { isIsLoggedIn }

    val userId: Long?
        get() = userInfoProvider()?.userId?.takeIf { isIsLoggedIn }

    val username: String?
        get() = userInfoProvider()?.username?.takeIf { isIsLoggedIn }

    val isIsLoggedIn: Boolean
        get() = userInfoProvider()?.isLoggedIn ?: false

    /**
     * takeIf yields null when logged out, and == true turns that null into false.
     */
    val isIsSeller: Boolean
        get() = userInfoProvider()?.isSeller?.takeIf { isIsLoggedIn } == true
}
