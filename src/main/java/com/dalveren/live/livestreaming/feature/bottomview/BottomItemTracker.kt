/*
 * Builds tracking events for the streamer's bottom bar and routes taps to actions. Every event
 * goes through TrackingHelper.trackEvent with a page type chosen by preview or room. Its JSON
 * payload comes from data(), which always carries the current streaming id from LiveContextHolder.
 * handleClick is separate and only maps a feature to its BottomFeatureClickListener method, so
 * callers report a click and dispatch it in two calls, as AllPanelFragment2 does.
 */
package com.dalveren.live.livestreaming.feature.bottomview

import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper
import com.dalveren.live.livestreaming.util.LiveContextHolder

/** The bottom bar's impressions and taps, and the tap's dispatch to the feature it names. */
object BottomItemTracker {

    private fun pageType(preview: Boolean) =
        if (preview) "streamer_streaming_preview" else "streamer_streaming_room"

    /**
     * With a null item only the streaming id is added. Otherwise the feature code and location are
     * added, plus sub_location only when subPosition is zero or more, so -1 means none. For
     * example, data(AUCTION, 3, -1) gives ctx_streaming_id, feature "auction" and location 3.
     */
    private fun data(item: BottomFeatureItem?, position: Int, subPosition: Int): JsonObject {
        val data = JsonObject()
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId)
        if (item != null) {
            data.addProperty("feature", item.mCode)
            data.addProperty("location", position)
            if (subPosition >= 0) {
                data.addProperty("sub_location", subPosition)
            }
        }
        return data
    }

    @JvmStatic
    fun reportCommentImpression(context: Context, target: String, commentShown: Boolean, preview: Boolean) {
        // The comment impression has no feature, so the position and sub-position passed here are
        // placeholders that data() ignores. is_shown records whether the comment entry was
        // visible, and the section is empty.
        val data = data(null, 0, -1)
        data.addProperty("is_shown", commentShown)
        TrackingHelper.trackEvent(context, "impression", pageType(preview), "", target, data)
    }

    @JvmStatic
    fun reportImpression(context: Context, item: BottomFeatureItem, position: Int, section: String, preview: Boolean) {
        TrackingHelper.trackEvent(context, "impression", pageType(preview), section, item.mCode, data(item, position, -1))
    }

    @JvmStatic
    fun reportClick(
        context: Context, item: BottomFeatureItem, position: Int, subPosition: Int, section: String, preview: Boolean,
    ) {
        TrackingHelper.trackEvent(context, "click", pageType(preview), section, item.mCode, data(item, position, subPosition))
    }

    /** Hands a tapped feature to the listener's action of the same name. */
    @JvmStatic
    fun handleClick(listener: BottomFeatureClickListener, item: BottomFeatureItem) {
        // Each constant maps to one listener method, and some names differ: FILTER calls
        // showProgressDialog, CO_STREAM starts a video call and PROMOTE shows ads. A new feature
        // needs a branch here to do anything on tap.
        when (item) {
            BottomFeatureItem.COMMENT -> listener.showInputDialog()
            BottomFeatureItem.ITEM_BAG -> listener.onProductEntranceClick()
            BottomFeatureItem.COIN -> listener.showCoinsPanel()
            BottomFeatureItem.VOUCHER -> listener.showVoucherPanel()
            BottomFeatureItem.AUCTION -> listener.showAuction()
            BottomFeatureItem.POLLING -> listener.showPollingPanel()
            BottomFeatureItem.LUCKY_DRAW -> listener.openLuckyDraw()
            BottomFeatureItem.CO_STREAM -> listener.onVideoCallStart()
            BottomFeatureItem.AUDIO_CALL -> listener.onAudioCallStart()
            BottomFeatureItem.INTRO_REQUEST -> listener.showIntroRequestPanel()
            BottomFeatureItem.CAMERA -> listener.toggleCamera()
            BottomFeatureItem.FILTER -> listener.showProgressDialog()
            BottomFeatureItem.SHARE -> listener.setupShare()
            BottomFeatureItem.BEAUTIFY -> listener.showBeautyPanel()
            BottomFeatureItem.MAGIC -> listener.showMagicPanel()
            BottomFeatureItem.STICKER -> listener.showStickerPanel()
            BottomFeatureItem.GREEN_SCREEN -> listener.showGreenScreenPanel()
            BottomFeatureItem.BLOCK_KEYWORDS -> listener.showBlockKeywords()
            BottomFeatureItem.LIVE_QUALITY -> listener.showLiveQuality()
            BottomFeatureItem.PROMOTE -> listener.showAds()
            BottomFeatureItem.MODERATOR -> listener.showModeratorSetting()
            BottomFeatureItem.MIRROR -> listener.toggleMirror()
            BottomFeatureItem.INCENTIVE -> listener.showIncentivePanel()
            BottomFeatureItem.MORE -> listener.showMorePanel()
            BottomFeatureItem.ALL -> listener.showAllPanel()
        }
    }
}
