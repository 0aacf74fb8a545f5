package com.dalveren.social.twitter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

/**
 * Stand-in for the app's Twitter sign-in client (a sign-in service, not in the tree): the session is
 * what is stored in its preferences ("twitter_session"); a login opens no Twitter page, so nothing
 * is stored and the sign-in counts as cancelled.
 */
class TwitterClient(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE)

    fun isLoggedIn(): Boolean = preferences.contains("access_token")

    fun login(activity: Activity) {}

    fun onActivityResult(requestCode: Int, data: Intent?) {}
}
