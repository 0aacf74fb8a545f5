package com.dalveren.social.instagram.api

/**
 * Stand-in for the Instagram sign-in client's API (a sign-in service, not in the tree): no one is
 * signed in, so a profile request fails.
 */
class InstagramAPI {
    interface ApiListener<T> {
        fun onSuccess(response: T)

        fun onError(reason: Int, errorMessage: String)
    }

    class Profile(val id: String, val username: String)

    fun getProfile(userId: String, listener: ApiListener<Profile>) {
        listener.onError(401, "not signed in")
    }

    fun getProfile(listener: ApiListener<Profile>) {
        listener.onError(401, "not signed in")
    }
}
