/*
 * Opens the crop page for a picked picture through the crop helper, passing its path, crop type,
 * job and optional product model, unless the activity is already finishing.
 */
package com.dalveren.sz.mediasdk.sticker.crop

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel

/**
 * Posted to the main thread: opens the crop of [path] through [cropHelper] unless the page has
 * gone meanwhile.
 */
class CropTask(
    private val businessId: Int,
    private val cropType: Int,
    private val activity: Activity,
    private val jobId: String,
    private val path: String,
    private val model: SSZMediaProductStickerModel?,
    private val cropHelper: CropHelper,
    callback: CropCallback?,
    fragmentManager: FragmentManager,
) : Runnable {
    override fun run() {
        // A finishing activity can no longer start the crop page, so the task then does nothing.
        if (activity.isFinishing) {
            return
        }
        MediaLogger.info("CropTask", "crop $path for business $businessId, product ${model != null}")
        cropHelper.startCrop(activity, path, cropType, jobId, model)
    }
}
