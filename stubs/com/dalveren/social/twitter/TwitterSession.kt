package com.dalveren.social.twitter

/** Stand-in for the app's Twitter session (a sign-in service, not in the tree): the stored tokens and the user's screen name. */
class TwitterSession(val token: String?, val secret: String?, val userId: Long, val screenName: String?) {
    fun userName(): String? = screenName
}
