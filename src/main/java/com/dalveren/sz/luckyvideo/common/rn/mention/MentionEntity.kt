package com.dalveren.sz.luckyvideo.common.rn.mention

import java.io.Serializable

/** A user that a caption mentions, shown after its "@" by name. */
interface MentionEntity : Serializable {
    fun getName(): String?
}
