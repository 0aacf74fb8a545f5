package com.dalveren.shopeepaysdk.auth.common

/**
 * The message that goes with an authentication error code.
 */
object AuthErrorMapper {
    @JvmStatic
    fun toMessage(code: Int): String = when (code) {
        AuthErrorCode.CODE_SYSTEM_ERROR -> "system error"
        AuthErrorCode.CODE_USER_CANCEL -> "user cancelled"
        AuthErrorCode.CODE_TIP_SETTING_LATER -> "set up later"
        AuthErrorCode.CODE_AUTH_FAILED -> "authentication failed"
        else -> "error $code"
    }
}
