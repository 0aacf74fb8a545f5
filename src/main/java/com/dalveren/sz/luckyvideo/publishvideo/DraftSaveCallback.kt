package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunCallback
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult

/** The draft box's answer for a post saved as a draft: saved, the page goes on; else it stays. */
class DraftSaveCallback(private val post: LuckyPost, private val state: PublishState) : ISSZMediaDraftBoxFunCallback {
    override fun onResult(result: SSZMediaDraftBoxFunResult) {
        val page = state.context as? PublishPageCallback ?: return
        if (result.isSuccess) {
            page.onDraftSaved()
        } else {
            page.onLoadingCancelled()
        }
    }
}
