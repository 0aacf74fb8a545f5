/*
 * Builds each publish-page event as a JSON object of page names and post fields, then hands it to
 * TrackingHelper under its event name. Page names come from an IPageFrom, and the shared post
 * fields come from `fillPostParams`. `trackLimited` keeps a process-wide set of job-and-action
 * keys, so each pair is sent at most once while the process lives.
 */
package com.dalveren.sz.luckyvideo.publishvideo.tracking

import com.dalveren.sz.bizcommon.datatracking.IPageFrom
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.google.gson.JsonObject

/** The publish pages' events. */
object PublishTracker {
    @JvmStatic
    fun trackPageStay(pageFrom: IPageFrom, duration: Long) {
        val params = JsonObject()
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        params.addProperty("stay_duration", duration)
        TrackingHelper.trackEvent("page_stay", params)
    }

    @JvmStatic
    fun reportPageExposure(pageFrom: IPageFrom, timeStamp: Long) {
        val params = JsonObject()
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        params.addProperty("timestamp", timeStamp)
        TrackingHelper.trackEvent("page_exposure", params)
    }

    /**
     * Same as `trackPageStay`: it sends a page_stay event with the duration as `stay_duration`.
     */
    @JvmStatic
    fun trackPageTime(pageFrom: IPageFrom, duration: Long) = trackPageStay(pageFrom, duration)

    @JvmStatic
    fun trackPageView(pageFrom: IPageFrom, post: LuckyPost) {
        val params = JsonObject()
        // The post's fields go in first, then the page names, all in one add_caption_page_view
        // event.
        fillPostParams(post, params)
        params.addProperty("pre_page", pageFrom.prePage())
        params.addProperty("page", pageFrom.currentPage())
        TrackingHelper.trackEvent("add_caption_page_view", params)
    }

    @JvmStatic
    fun trackShareFriendImpression(pageFrom: IPageFrom, creationId: String?) {
        val params = JsonObject()
        params.addProperty("creation_id", creationId)
        params.addProperty("page", pageFrom.currentPage())
        TrackingHelper.trackEvent("share_to_friends_impression", params)
    }

    /** A post's common event fields: its creation, kind, caption's hashtags and mentions, and duration. */
    @JvmStatic
    fun fillPostParams(post: LuckyPost, params: JsonObject) {
        params.addProperty("creation_id", post.jobId)
        params.addProperty("media_type", if (post.isVideo()) "video" else "photo")
        // These are the sizes of the post's hashtag and mention lists; `media_type` is video or
        // photo according to `isVideo`.
        params.addProperty("hashtag_count", post.hashtags.size)
        params.addProperty("mention_count", post.mentions.size)
        params.addProperty("video_duration", post.trackingInfo.duration)
        params.addProperty("from_source", post.fromSource)
    }

    /** An action on a post's photos. */
    @JvmStatic
    fun track(post: LuckyPost?, action: String) {
        val params = JsonObject()
        params.addProperty("creation_id", post?.jobId)
        params.addProperty("action", action)
        TrackingHelper.trackEvent("photo_action", params)
    }

    /** An action on a post's photos, once per post. */
    @JvmStatic
    fun trackLimited(post: LuckyPost?, action: String) {
        // `Set.add` returns false for a key already present, so the event is skipped. For example,
        // job abc with action swipe sends once under abc:swipe. A null post gives the key
        // null:swipe, which every null post shares.
        if (limited.add("${post?.jobId}:$action")) track(post, action)
    }

    /**
     * The set is synchronized so that `add` checks and inserts atomically across threads. It is
     * never cleared, so it grows by one key for each new pair.
     */
    private val limited: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())
}
