package com.dalveren.sz.mediasdk.sticker.crop

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel

/**
 * Opens the sticker crop for a picked picture: the crop page ([SSZMediaStickerCropActivity]), which
 * hands the cut picture on as the album's pick and closes.
 */
class CropHelper {
    /** A crop dialog shown over the page; the crop opens as its own page, so none stands here. */
    var dialogFragment: DialogFragment? = null

    fun startCrop(activity: Activity, path: String, cropType: Int, jobId: String, model: SSZMediaProductStickerModel?) {
        SSZMediaStickerCropActivity.launcher.launch(activity, jobId, path, model, cropType)
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
