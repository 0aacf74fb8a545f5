package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import androidx.annotation.Keep

/** What one edit used for a post, as the publish request tells it. */
@Keep
class EditToolUsage(
    val beautyFilter: Int,
    val magic: Array<String>?,
    val mediaType: String?,
    val text: Int,
    val sticker: Array<String>?,
    val magicTypes: ArrayList<Int>,
    val filterIds: Array<String>
)
