package com.dalveren.pluginaccount.socialmedia.google

/** A Google account that signed in: its tokens, id, email and photo. */
class GoogleAccount(
    val idToken: String?,
    val serverAuthCode: String?,
    val id: String,
    val email: String?,
    val photoUrl: String
)
