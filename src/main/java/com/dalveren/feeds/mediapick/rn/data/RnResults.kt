package com.dalveren.feeds.mediapick.rn.data

import androidx.annotation.Keep
import com.dalveren.feeds.mediapick.data.PickResultFile

/** The media a select call gave back; error 0 on success. */
@Keep
class MediaSelectRnResult(val error: Int, val errorMessage: String, val data: List<PickResultFile>? = null)

/** A saved image: error 0 when it is in the gallery, 1 when it is not. */
@Keep
class SaveImageRnResult(val error: Int = 1)

/** A video upload's end: error 0 on success, else the uploader's code and message. */
@Keep
class UploadRnResult(val error: Int, val errorMessage: String)

/** An image upload's end, with how each image went. */
@Keep
class ImageUploadRnResult(val error: Int, val errorMessage: String, val data: List<ImageUploadStatusItem>? = null)

/** One image of an upload: status 0 waiting, 1 uploaded (with its url), 2 failed. */
@Keep
class ImageUploadStatusItem(val path: String) {
    var status = 0
    var url: String? = null
}

/** Whether a video must be signed before its upload. */
@Keep
class MediaSupportSignatureParam {
    private var error = 0
    private var errorMessage: String? = null
    private var data: SignatureParam? = null

    fun setError(error: Int) {
        this.error = error
    }

    fun setErrorMessage(errorMessage: String?) {
        this.errorMessage = errorMessage
    }

    fun setData(data: SignatureParam?) {
        this.data = data
    }

    @Keep
    class SignatureParam {
        private var needSignature = false

        fun setNeedSignature(needSignature: Boolean) {
            this.needSignature = needSignature
        }
    }
}
