package com.dalveren.live.livestreaming.feature.bottomview

import com.dalveren.br.R

/**
 * The streamer's bottom-bar features. Each is one shared constant: its name, icons, badge, text
 * mark, shown flag and extras are changed in place and read by every bar, panel and list.
 * A badge of -1 is none, 0 a plain mark, a positive value a count.
 */
enum class BottomFeatureItem(
    val mCode: String,
    var nameId: Int,
    var previewIconId: Int = R.drawable.live_streaming_ic_bottom_entrance_default,
    var entranceIconId: Int = R.drawable.live_streaming_ic_bottom_entrance_default,
    var entranceSmallIconId: Int = R.drawable.live_streaming_ic_bottom_entrance_default,
    var allPanelIconId: Int = R.drawable.live_streaming_ic_bottom_entrance_default,
) {
    COMMENT("comment", R.string.live_streaming_bottom_comment),
    ITEM_BAG("item_bag", R.string.live_streaming_bottom_item_bag),
    COIN("coin", R.string.live_streaming_bottom_coin),
    VOUCHER("voucher", R.string.live_streaming_bottom_voucher),
    AUCTION("auction", R.string.live_streaming_bottom_auction),
    POLLING("polling", R.string.live_streaming_bottom_polling),
    LUCKY_DRAW(
        "lucky_draw", R.string.live_streaming_lucky_draw_feature_name,
        R.drawable.live_streaming_ic_bottom_entrance_luckydraw, R.drawable.live_streaming_ic_bottom_entrance_luckydraw,
        R.drawable.live_streaming_ic_bottom_entrance_luckydraw_small, R.drawable.live_streaming_ic_bottom_all_luckydraw,
    ),
    CO_STREAM("co_stream", R.string.live_streaming_bottom_co_stream),
    AUDIO_CALL("audio_call", R.string.live_streaming_bottom_audio_call),
    INTRO_REQUEST("intro_request", R.string.live_streaming_bottom_intro_request),
    CAMERA("camera", R.string.live_streaming_bottom_camera),
    FILTER("filter", R.string.live_streaming_bottom_filter),
    SHARE("share", R.string.live_streaming_bottom_share),
    BEAUTIFY("beautify", R.string.live_streaming_bottom_beautify),
    MAGIC("magic", R.string.live_streaming_bottom_magic),
    STICKER("sticker", R.string.live_streaming_bottom_sticker),
    GREEN_SCREEN("green_screen", R.string.media_sdk_live_streaming_greenscreen),
    BLOCK_KEYWORDS("block_keywords", R.string.live_streaming_bottom_block_keywords),
    LIVE_QUALITY("live_quality", R.string.live_streaming_bottom_live_quality),
    PROMOTE("promote", R.string.live_streaming_bottom_promote),
    MODERATOR("moderator", R.string.live_streaming_bottom_moderator),
    MIRROR(
        "mirror", R.string.live_streaming_preview_mirror_on,
        R.drawable.live_streaming_ic_bottom_entrance_mirror_on_preview, R.drawable.live_streaming_ic_bottom_entrance_mirror_on,
        R.drawable.live_streaming_ic_bottom_entrance_mirror_on_small, R.drawable.live_streaming_ic_bottom_all_mirror_on,
    ),
    INCENTIVE("incentive", R.string.live_streaming_bottom_incentive),
    MORE("more", R.string.live_streaming_bottom_more),
    ALL("all", R.string.live_streaming_bottom_all);

    var badgeCount: Int = -1
    var textMark: String? = ""
    var isShown: Boolean = true
    val extras: HashMap<String, Any?> = HashMap()

    companion object {
        /** The feature with the code, or null for an unknown or null code. */
        @JvmStatic
        fun getTargetItemByCode(code: String?): BottomFeatureItem? =
            code?.let { c -> values().firstOrNull { it.mCode == c } }

        /** The feature with the code among the given ones, or null. */
        @JvmStatic
        fun getMExtraMap(code: String?, vararg items: BottomFeatureItem): BottomFeatureItem? =
            items.firstOrNull { it.mCode == code }

        fun setExtra(item: BottomFeatureItem, key: String, value: Any?) {
            item.extras[key] = value
        }
    }
}
