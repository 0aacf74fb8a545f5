package com.dalveren.social.instagram

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for the app's Instagram sign-in client (a sign-in service, not in the tree): it opens no
 * Instagram page, so no one is signed in and a login comes back as a cancelled sign-in.
 */
class InstagramClient {
    private val authManager = AuthManager()

    fun authManager(): AuthManager = authManager

    /** The signed-in Instagram user's name; none is ever signed in. */
    fun userName(): String? = null

    class AuthManager {
        fun login(activity: Activity) {
            onActivityResult(1392, Activity.RESULT_CANCELED, null)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    }
}
