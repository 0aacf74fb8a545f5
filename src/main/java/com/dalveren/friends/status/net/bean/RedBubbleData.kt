/*
 * Holds a red bubble's JSON payload: text, icon, display duration and second-level avatars, each
 * of which may be absent.
 */
package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class RedBubbleData (
    @SerializedName("copywriting")
    val text: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("display_duration")
    val displayDuration: Long?,
    /**
     * 二级头像
     */
    @SerializedName("avatars")
    val avatars: List<AvatarData>?
)
