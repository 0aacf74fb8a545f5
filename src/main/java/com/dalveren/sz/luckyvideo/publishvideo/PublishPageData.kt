/*
 * Plain holder with mutable defaults and no logic of its own; the page fills it and readers take
 * the fields as they stand.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.bizcommon.datatracking.IPageFrom
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.DuetInfo
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.HashtagInfo
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.MentionData
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.MentionSpanData
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.StitchInfo
import com.dalveren.sz.luckyvideo.publishvideo.thumbnail.CoverState
import com.dalveren.sz.mediasdk.external.event.SSZMediaPageToolUsageEvent

/** What the publish page's fields hold when the post is sent or saved. */
class PublishPageData {
    /**
     * Reading iPageFrom before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var iPageFrom: IPageFrom
    var stitchPostId: String? = null
    var duetVideoId: String? = null
    var creatorName: String? = null
    /**
     * coverPath and content start empty rather than null.
     */
    var coverPath: String = ""
    var coverState: CoverState? = null
    var content: String = ""
    var saveDevice = false
    var shareApp: String = ""
    var hasOpenShareFriend = false
    var shareFriend = false
    var allowStitch = false
    var allowDuet = false
    /**
     * The lists start empty, so readers can iterate them without null checks.
     */
    var mentionSpanDataList: List<MentionSpanData> = ArrayList()
    var mentions: List<MentionData> = ArrayList()
    var hashtags: List<HashtagInfo> = ArrayList()
    /**
     * These nullable fields stay null until assigned.
     */
    var proposedStitch: StitchInfo? = null
    var proposedDuet: DuetInfo? = null
    var addProductData: AddProductData? = null
    var editInfo: SSZMediaPageToolUsageEvent? = null
}
