package com.dalveren.shopeepaysdk.auth.common

/**
 * Error codes of the payment authentication that reach its caller.
 */
object AuthErrorCode {
    const val CODE_SYSTEM_ERROR = 1
    const val CODE_USER_CANCEL = 7
    const val CODE_TIP_SETTING_LATER = 8
    const val CODE_AUTH_FAILED = 9
}
