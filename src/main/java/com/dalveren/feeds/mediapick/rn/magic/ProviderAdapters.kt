package com.dalveren.feeds.mediapick.rn.magic

import com.dalveren.sz.mediasdk.load.FilterProvider
import com.dalveren.sz.mediasdk.load.LoadCallback
import com.dalveren.sz.mediasdk.load.MagicProvider
import com.dalveren.sz.mediasdk.load.StickerProvider
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabResponse

/** The feed's filters for a media job, from [RatingProviderImpl]. */
class FilterProviderAdapter(val provider: RatingProviderImpl) : FilterProvider

/** The feed's magic effects for a media job, asked of the page through [RatingProviderImpl]. */
class MagicProviderAdapter(private val provider: RatingProviderImpl) : MagicProvider {
    override fun loadMagicTabs(jobId: String?, magicType: Int, callback: MagicProvider.MagicTabCallback) {
        provider.requestMagicTabs(object : RatingProviderImpl.TabCallback<ArrayList<SSZMediaMagicTable>> {
            override fun onSuccess(result: ArrayList<SSZMediaMagicTable>?) = callback.onSuccess(result.orEmpty())

            override fun onFailure(code: Int, e: Exception) = callback.onFailure()
        })
    }
}

/**
 * The feed's stickers for a media job, asked of the page through [RatingProviderImpl]; the feed
 * keeps no stickers of the user's own, so uploads and removals are refused.
 */
class StickerProviderAdapter(private val provider: RatingProviderImpl) : StickerProvider {
    override fun getStickerTabs(callback: LoadCallback) {
        provider.requestStickerTabs(object : RatingProviderImpl.TabCallback<SSZStickerTabResponse> {
            override fun onSuccess(result: SSZStickerTabResponse?) = callback.onSuccess(result)

            override fun onFailure(code: Int, e: Exception) = callback.onError(code, e)
        })
    }

    override fun getStickers(tabId: Long, limit: Int, pageContext: String?, callback: LoadCallback) {
        provider.requestStickerList(tabId.toString(), limit, pageContext, callback)
    }

    override fun getLiveUploadStickers(tabId: Long, limit: Int, pageContext: String?, callback: LoadCallback) =
        callback.onError(-1, UnsupportedOperationException("No uploaded stickers in the feed"))

    override fun uploadSticker(path: String?, callback: LoadCallback) =
        callback.onError(-1, UnsupportedOperationException("No sticker upload in the feed"))

    override fun removeSticker(stickerId: Long, callback: LoadCallback) =
        callback.onError(-1, UnsupportedOperationException("No sticker removal in the feed"))
}
