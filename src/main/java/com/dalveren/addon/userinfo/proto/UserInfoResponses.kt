package com.dalveren.addon.userinfo.proto

/** The logged-in user's account (user id 0 when nobody is logged in). */
class AccountInfo(
    val userId: Long,
    val username: String?,
    val email: String?,
    val phone: String?,
    val shopId: Long,
    val isSeller: Boolean
)

/** The logged-in user's session: the user and the token the server gave at login. */
class UserSession(val userId: Long, val token: String?)

class AccountInfoResponse(val code: Int = 0, val resultMsg: String? = null, val accountInfo: AccountInfo? = null)

class UserSessionResponse(val code: Int = 0, val resultMsg: String? = null, val userSession: UserSession? = null)

/** [status]: 1 when the user has a password, else 0. */
class PasswordStatus(val code: Int = 0, val resultMsg: String? = null, val status: Int = 0)

class LoginStatus(val code: Int = 0, val resultMsg: String? = null, val status: Boolean = false)
