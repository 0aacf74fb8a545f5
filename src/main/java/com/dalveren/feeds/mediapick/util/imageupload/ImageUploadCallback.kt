package com.dalveren.feeds.mediapick.util.imageupload

import com.dalveren.feeds.mediapick.rn.data.ImageUploadRnResult
import com.dalveren.feeds.mediapick.rn.data.ImageUploadStatusItem
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.sz.picuploadsdk.PicUploader

/**
 * Follows an image upload: each image's status and url in its item, then one answer, kept in
 * [resultRef]: error 0 when every image went up, else the last failure's code with the count.
 */
class ImageUploadCallback(
    private val resolver: PromiseResolver2<ImageUploadRnResult>,
    private val resultRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val statusList: List<ImageUploadStatusItem>
) : PicUploader.Callback {
    @Volatile
    private var lastError = 0

    override fun onFileSuccess(index: Int, url: String) {
        statusList.getOrNull(index)?.apply {
            status = 1
            this.url = url
        }
    }

    override fun onFileFailure(index: Int, code: Int, message: String) {
        statusList.getOrNull(index)?.status = 2
        lastError = code
    }

    override fun onComplete() {
        val failed = statusList.count { it.status != 1 }
        val result = if (failed == 0) {
            ImageUploadRnResult(0, "", statusList)
        } else {
            ImageUploadRnResult(if (lastError != 0) lastError else 1, "$failed of ${statusList.size} images failed", statusList)
        }
        resultRef.element = result
        resolver.resolve(result)
    }
}
