package com.dalveren.sz.mediasdk.sticker.crop

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel

/** What the crop fragment tells its page while a sticker picture is cropped. */
interface SSZMediaStickerCropListener {
    fun onImageSaved(path: String, flag: Boolean)
    fun onLoadingChanged(flag: Boolean)
    fun onCropFailed()
    fun onCropCancelled()
    fun onCropStarted()

    /** The cropped picture is at [path]; [flag] tells whether its background was removed. */
    fun onCropFinished(path: String, flag: Boolean, model: SSZMediaProductStickerModel?)
}
