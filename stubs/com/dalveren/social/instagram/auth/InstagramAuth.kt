package com.dalveren.social.instagram.auth

/** Stand-in for the Instagram sign-in client's auth types (a sign-in service, not in the tree). */
class InstagramAuth {
    interface AuthListener {
        fun onAuthError(error: String?)

        fun onAuthStateChanged(authorized: Boolean)
    }
}
