package com.dalveren.sz.luckyvideo.interactivetext.hashtag

import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem

/** Hears the hashtag suggestions of a caption: loading, then the hashtags found (null on a failure). */
interface HashtagCallback {
    fun showHashtagLoading()

    fun onHashtagsLoaded(hashtagItems: List<HashtagItem?>?)
}
