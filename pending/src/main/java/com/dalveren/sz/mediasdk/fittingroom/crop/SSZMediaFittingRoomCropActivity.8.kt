package com.dalveren.sz.mediasdk.fittingroom.crop

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.function.base.ProcessListener
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.AsyncImageLoader
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.min

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {

    companion object {
        /**
         * The result returns through onActivityResult under request code 118, and the caller has
         * to match that code.
         */
        fun launch(activity: Activity, cropData: SSZMediaFittingRoomCropData, config: SSZMediaGlobalConfig?, prePage: String) {
            val intent = Intent(activity, SSZMediaFittingRoomCropActivity::class.java)
            intent.putExtra("global_config", config)
            intent.putExtra("pre_page", prePage)
            intent.putExtra("crop_data", cropData)

            activity.startActivityForResult(intent, 118)
        }
    }

    private var globalConfig: SSZMediaGlobalConfig? = null

    private var cropView: IMGView? = null

    private var hasScrollToCenter = false

    private var hasClipOrMoveImg = false


    override fun getJobId(): String {
        // Falls back to an empty id when no config was supplied.
        return globalConfig?.jobId ?: ""
    }

    override fun needUploadPageView(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    class ModelDownloadCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : ProcessListener {

        /**
         * The weak reference lets the activity be collected while work is pending. Results that
         * arrive after that are silently dropped.
         */
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        override fun onProgressUpdate(progress: Float) {

        }

        override fun onComplete(status: Int) {
            activityRef?.get()?.let {
                it.handleModelDownloadComplete(status, startTime)
            }
        }
    }

    class UploadImageCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : AsyncImageLoader.ImageLoadCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        /**
         * Success passes an empty error. Failure passes an empty imageId, so an empty id marks a
         * failed upload.
         */
        override fun onSuccess(imageId: String) {
            activityRef?.get()?.let {
                it.handleUploadImage(imageId, startTime, "")
            }
        }

        override fun onFailed(error: String?) {
            activityRef?.get()?.let {
                it.handleUploadImage("", startTime, error ?: "")
            }
        }

    }

    /**
     * Runs only after hasScrollToCenter is set. The constructor values are treated as fractions of
     * the crop frame, where 0.5 is its middle.
     */
    class MediaCropViewMoveRunable(val activity: SSZMediaFittingRoomCropActivity, val startX: Float, val startY: Float, val x: Float, val y: Float) : Runnable {
        override fun run() {
            MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable activity.hasScrollToCenter:${activity.hasScrollToCenter}")
            if (activity.hasScrollToCenter) {
                // midpoints of the first/second and of the third/fourth constructor values
                val centerX = (startY - startX) / 2f + startX
                val centerY = (y - x) / 2f + x

                activity.cropView?.apply {
                    // Without a frame there is nothing to measure against, so the run only logs.
                    if (frame == null) {
                        MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable it.frame == null")
                    } else {
                        val frameWidth = frame.width()
                        val frameHeight = frame.height()
                        val scrollX = this.scrollX
                        val scrollY = this.scrollY
                        MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable centerX:$centerX centerY:$centerY frameWidth:$frameWidth $frameHeight scrollX:$scrollX scrollY:$scrollY activity.hasClipOrMoveImg:${activity.hasClipOrMoveImg}")

                        // Once the user has clipped or moved the image, the image is never
                        // recentred automatically, so their placement is kept.
                        if (activity.hasClipOrMoveImg) return

                        // Only one axis is adjusted per run. The horizontal offset wins whenever
                        // scrollX is positive, and scrollY is used only when scrollX is not
                        // positive.
                        if (scrollX > 0 || scrollY > 0) {
                            if (scrollX > 0) {
                                // The shift is capped by the current scroll so it cannot
                                // overshoot. For example, with frameWidth 1000 and centerX 0.7 the
                                // offset is 1000 * 0.2 = 200, but with scrollX 150 the move is
                                // 150.
                                val moveX = min(scrollX.toFloat(), frameWidth * abs(centerX - 0.5f))

                                // A centre of exactly 0.5 matches neither branch, so nothing
                                // moves.
                                if (centerX > 0.5f) {
                                    moveBy(moveX, 0f)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向左移动: $moveX")
                                } else if (centerX < 0.5f) {
                                    moveBy(-moveX, 0f)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向右移动: $moveX")
                                }
                            } else {
                                val moveY = min(scrollY.toFloat(), frameHeight * abs(centerY - 0.5f))
                                if (centerY > 0.5f) {
                                    moveBy(0f, moveY)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向上移动: $moveY")
                                } else if (centerY < 0.5f) {
                                    moveBy(0f, -moveY)

                                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "MediaCropViewMoveRunable 在居中基础上向下移动: $moveY")
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    class DownloadImageCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long, imageId: String) : DownloadManager.DownloadCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)

        override fun onStart() {

        }

        override fun onProgress(progress: Int) {
            activityRef?.get()?.let {
                it.handleDownloadResultImageProgress(startTime, progress)
            }
        }

        override fun onPause() {}

        /**
         * Success reports status 0 with an empty message. Cancel reports -101 and error reports
         * -102, both with a null path.
         */
        override fun onSuccess(s: String?) {
            activityRef?.get()?.let {
                it.handleDownloadResultImage(s, startTime, 0, "")
            }
        }

        override fun onCancel() {
            activityRef?.get()?.let {
                it.handleDownloadResultImage(null, startTime, -101, "download cancel")
            }
        }

        override fun onError(error: String?) {
            activityRef?.get()?.let {
                // A null error message is passed on as an empty string.
                it.handleDownloadResultImage(null, startTime, -102, error ?: "")
            }
        }

    }

    class ProcessCallback(activity: SSZMediaFittingRoomCropActivity, val startTime: Long) : FittingRoomTaskClient.TaskCallback {
        var activityRef: WeakReference<SSZMediaFittingRoomCropActivity>? = WeakReference(activity)


        /**
         * The success flag is not forwarded, so the handlers have to judge the outcome from data
         * alone.
         */
        override fun onChangeFlow(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) {
            activityRef?.get()?.let {
                it.handleChangeFlow(data, startTime)
            }
        }

        override fun onCreateTryonTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) {
            activityRef?.get()?.let {
                it.handleCreateTryonTaskResult(data, startTime)
            }
        }

        override fun onGetTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskData?) {
            activityRef?.get()?.let {
                it.handleGetTaskResult(data, startTime)
            }
        }
    }

}
