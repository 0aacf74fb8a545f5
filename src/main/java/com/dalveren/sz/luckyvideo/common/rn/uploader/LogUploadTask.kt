package com.dalveren.sz.luckyvideo.common.rn.uploader

import com.dalveren.sz.bizcommon.logger.Logger2
import com.facebook.react.bridge.Promise

/** Uploads the logs and answers the page the log's url, or rejects with why it failed. */
class LogUploadTask(private val uploader: LogUploader4Rn, private val promise: Promise) : () -> Unit {
    override fun invoke() {
        try {
            promise.resolve(uploader.upload())
        } catch (e: Exception) {
            Logger2.error(e, "LogUploader4Rn")
            promise.reject(e)
        }
    }
}
