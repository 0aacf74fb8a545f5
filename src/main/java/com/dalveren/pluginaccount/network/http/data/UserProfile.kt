package com.dalveren.pluginaccount.network.http.data

/** The profile the server keeps for the user; gender 0 and birthday null are unset. */
data class UserProfile(
    val avatar: String = "",
    val cover: String = "",
    val nickname: String = "",
    val username: String? = null,
    val bio: String = "",
    val gender: Int = 0,
    val birthday: Int? = null
)
