package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

/**
 * One second-level avatar of a red badge or bubble: the image and the user it belongs to.
 */
data class AvatarData(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("uid")
    val uid: Long?
)
