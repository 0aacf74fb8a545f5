package com.dalveren.app.appuser

import com.dalveren.plugins.accountfacade.data.model.UserInfo

/**
 * Gives the user session its user.
 */
class UserModule(@JvmField val userInfo: UserInfo)
