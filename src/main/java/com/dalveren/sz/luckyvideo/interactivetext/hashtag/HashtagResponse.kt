package com.dalveren.sz.luckyvideo.interactivetext.hashtag

import androidx.annotation.Keep

/** The server's hashtags for a caption's "#" word. */
@Keep
class HashtagResponse {
    var list: List<HashtagItem?>? = null

    /** A hashtag by name (no "#"): status 0 shown, 1 banned; a history item is one the user posted. */
    @Keep
    class HashtagItem {
        var id: String? = null
        var name: String? = null
        var status = 0
        var isHistory = false

        /** The hashtag as a caption writes it. */
        fun getTag(): String = "#" + name.orEmpty()

        override fun equals(other: Any?): Boolean = other is HashtagItem && other.name == name

        override fun hashCode(): Int = name?.hashCode() ?: 0
    }
}

/** The hashtag recommendation's answer. */
@Keep
class HashtagRecommendResult {
    var data: HashtagResponse? = null
}
