package com.dalveren.social.instagram

import android.app.Activity
import android.content.Intent
import com.dalveren.social.instagram.api.InstagramAPI
import com.dalveren.social.instagram.auth.InstagramAuth

/**
 * Stand-in for the app's Instagram sign-in client (a sign-in service, not in the tree): it opens no
 * Instagram page, so no one is signed in and a login comes back as a cancelled sign-in.
 */
class InstagramClient {
    private val authManager = AuthManager()

    fun authManager(): AuthManager = authManager

    fun api(): InstagramAPI = InstagramAPI()

    /** The signed-in Instagram user's name; none is ever signed in. */
    fun userName(): String? = null

    class AuthManager {
        fun login(activity: Activity) {
            onActivityResult(1392, Activity.RESULT_CANCELED, null)
        }

        private var authListener: InstagramAuth.AuthListener? = null

        /** No one signs in: no token. */
        val accessToken: String? = null

        val isAuthorized: Boolean
            get() = false

        fun setAuthListener(listener: InstagramAuth.AuthListener?) {
            authListener = listener
        }

        fun authorize(activity: Activity) = login(activity)

        /** A sign-in that did not come back signed in tells the listener of the error. */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == 1392 && resultCode != Activity.RESULT_OK) authListener?.onAuthError("cancelled")
        }
    }
}
