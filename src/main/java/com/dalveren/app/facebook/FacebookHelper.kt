/*
 * Holds one eagerly created instance, reached through getInstance, whose logout ends the Facebook
 * SDK's login session.
 */
package com.dalveren.app.facebook

import com.facebook.login.LoginManager

/**
 * The app's Facebook login session.
 */
class FacebookHelper private constructor() {
    fun logout() {
        LoginManager.getInstance().logOut()
    }

    companion object {
        private val instance = FacebookHelper()

        @JvmStatic
        fun getInstance(): FacebookHelper = instance
    }
}
