package com.dalveren.app.ui.auth2.apple

import android.app.Activity
import android.content.Intent
import com.dalveren.app.apple.SpaasAuthorizationResponse

/**
 * Reads the result of the Apple sign-in screen: an authorization ("code", with the "email" it
 * shares) when it ended with RESULT_OK and holds a code, else null.
 */
object AppleAuthHelper {
    fun parseActivityResult(resultCode: Int, data: Intent?): SpaasAuthorizationResponse? {
        val code = data?.getStringExtra("code")
        if (resultCode != Activity.RESULT_OK || code.isNullOrEmpty()) {
            return null
        }
        return SpaasAuthorizationResponse(code, data.getStringExtra("email"))
    }
}
