package com.dalveren.live.livestreaming.audience.follow.entity

import com.google.gson.annotations.SerializedName

/** Whether the viewer follows the streamer, as the live server sends it. */
class FollowStatusEntity {
    /** Null when the server does not say. */
    @SerializedName("is_followed")
    var followed: Boolean? = null

    fun isFollowed(): Boolean? = followed
}
