package com.dalveren.sz.mediasdk.productclip

import android.app.Activity
import android.os.Parcelable
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.util.JobUtils

/**
 * The one-clip step of the product clip album and its preview: hands the album's selection, in
 * the order picked, to the job's [com.dalveren.sz.mediasdk.load.ProductClipProvider], which opens
 * the clip page. While the page is paused the step waits in [pendingAction] for its resume.
 */
class RemotePlaybackController(
    private val activity: Activity,
    private val jobId: String,
    private val products: ArrayList<out Parcelable>
) {
    var paused = false
    var pendingAction: Runnable? = null

    /** The album's name for [pendingAction]. */
    var pendingTask: Runnable?
        get() = pendingAction
        set(value) {
            pendingAction = value
        }

    fun gotoClipPage(activity: Activity) {
        val medias = ArrayList(MediaListHolder.selectedMediaList)
        if (medias.isEmpty()) {
            return
        }
        if (paused) {
            pendingAction = Runnable { gotoClipPage(activity) }
            return
        }
        val provider = JobUtils.getJob(jobId)?.productClipProvider
        if (provider == null) {
            MediaSdkLog.info(TAG, "gotoClipPage: job $jobId has no product clip provider")
            return
        }
        MediaSdkLog.info(TAG, "gotoClipPage: ${medias.size} clips of ${products.size} products")
        provider.openClipPage(activity, jobId, medias)
    }

    fun startOneClip() = gotoClipPage(activity)

    fun release() {
        pendingAction = null
    }

    private companion object {
        const val TAG = "RemotePlaybackController"
    }
}
