/*
 * Holds a red badge's JSON payload: text, icon and second-level avatars, each of which may be
 * absent.
 */
package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class RedBadgeData(
    @SerializedName("copywriting")
    val text: String?,
    @SerializedName("icon")
    val icon: String?,
    /**
     * 二级头像
     */
    @SerializedName("avatars")
    val avatars: List<AvatarData>?
)
