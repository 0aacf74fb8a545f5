package com.dalveren.sz.luckyvideo.common.rn.uploader

import com.dalveren.sz.bizcommon.logger.Logger2
import com.facebook.react.bridge.Promise

/** Uploads the screenshot and answers the page its url, or rejects with why it failed. */
class ScreenshotUploadTask(private val uploader: ScreenshotUploader4Rn, private val promise: Promise) : () -> Unit {
    override fun invoke() {
        try {
            promise.resolve(uploader.upload())
        } catch (e: Exception) {
            Logger2.error(e, "ScreenshotUploader4Rn")
            promise.reject(e)
        }
    }
}
