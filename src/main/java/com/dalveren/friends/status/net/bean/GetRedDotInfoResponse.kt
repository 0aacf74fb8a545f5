package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

/**
 * The status red dot's display: the chat tab's badge and the bubble, either absent when the
 * server has nothing to show.
 */
data class GetRedDotInfoResponse(
    @SerializedName("badge_data")
    val badgeData: RedBadgeData?,
    @SerializedName("bubble_data")
    val bubbleData: RedBubbleData?
)
