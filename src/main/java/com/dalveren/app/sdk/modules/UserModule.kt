package com.dalveren.app.sdk.modules

import com.dalveren.plugins.accountfacade.data.model.UserInfo

/** The SDK's user module as the short-video pages read it: the logged-in user. */
interface UserModule {
    fun getUser(): UserInfo
}
