package com.dalveren.sz.mediasdk.fittingroom.crop

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.dre.codepush.task.ThreadUtils
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.fittingroom.FittingRoomModelManager
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonBodyInfo
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonBodyRect
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.mediautils.utils.ActivityUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.sticker.crop.core.CropMode
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialogPerf
import com.dalveren.sz.sspeditor.SSPEditorBodyAnalysisResult
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.garena.android.appkit.tools.StringTools
import java.util.Locale
import kotlin.math.max

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {
    private var clipViewMoveRunnable: MediaCropViewMoveRunnable? = null
    private var hasScrollToCenter = false
    private var prePage = ""

    override fun finish() {
        // When the hook takes the call, the method body below, including super.finish(), does not
        // run.
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 50, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.finish()
        // A zero enter animation together with the exit animation gives this screen its closing
        // transition.
        overridePendingTransition(0, R.anim.media_sdk_close_exit_up)
    }

    override fun onBackKeyPressed(): Boolean {
        val entry = perfEntry
        if (entry != null) {
            // result[0] tells whether the hook took the call; result[1] is then the value to
            // return.
            val result = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 91, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
            if (result[0] as Boolean) {
                return result[1] as Boolean
            }
        }
        // Back only closes the body size panel. Returning true consumes the key in every case, so
        // back never leaves this screen.
        if (bodySizeContainer != null && bodySizeContainer!!.visibility == View.VISIBLE) {
            hideBodySizePanel()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(savedInstanceState), this, perfEntry, false, 92,
                arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(savedInstanceState), this, perfEntry, false, 92,
                arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_sdk_activity_fitting_room_crop)
        initIntent()

        // 0.42 is used when the hook gives no value and the prefs read throws; it is also the
        // prefs default when the key is absent.
        var floatValue = 0.42f
        val helperPerfEntry = MediaEndpointHelper.perfEntry
        val helperResult = if (helperPerfEntry != null) {
            ShPerfB.perf(arrayOf<Any?>(), null, helperPerfEntry, true, 46, arrayOf<Class<*>>(), java.lang.Float.TYPE)
        } else {
            null
        }
        if (helperResult != null && helperResult[0] as Boolean) {
            floatValue = helperResult[1] as Float
        } else {
            try {
                floatValue = EndpointPrefs.instance.getFloat("fitting_room_detect_confidence", 0.42f)
            } catch (e: Throwable) {
                MediaLogger.error("MediaEndpointHelper", "getFittingRoomDetectConfidence: fail to get config", e)
            }
        }
        confidence = floatValue
        MediaLogger.info(TAG, "onCreate confidence:$confidence")

        lytRoot = findViewById(R.id.lyt_root)
        ivClose = findViewById(R.id.iv_close)
        tvTitle = findViewById(R.id.tv_title)
        cropView = findViewById(R.id.v_crop)
        tvCropTip = findViewById(R.id.tv_crop_tip)
        cropContainer = findViewById(R.id.ll_crop_container)
        tvTryon = findViewById(R.id.tv_tryon)
        tvRetake = findViewById(R.id.tv_retake)
        bodySizeContainer = findViewById(R.id.lyt_body_size)
        // CLIP mode makes the crop view show a movable clip area rather than free editing.
        cropView?.setMode(CropMode.CLIP)

        tvTitle?.text = StringTools.getString(R.string.media_minifeed_fitting_page_title_crop)
        tvCropTip?.text = StringTools.getString(R.string.media_minifeed_fitting_page_crop_hint)
        tvRetake?.text = StringTools.getString(R.string.media_minifeed_fitting_page_crop_btn_retake)
        tvTryon?.text = StringTools.getString(R.string.media_minifeed_fitting_page_btn_tryon)
        initListener()
        initData()
        TrackReporter.getInstance().trackPage(
            SSZTrackUtils.buildTrackInfo(ConfigUtils.getJobConfig(getJobId())),
            "try_on_photo_cropping_page",
            prePage,
            getJobId(),
            ""
        )
        // One impression is reported for each of the three buttons when the page opens.
        reportBtnImpression("back")
        reportBtnImpression("retake")
        reportBtnImpression("try_on")
        // A missing job ends the screen, but the rest of onCreate has already run by then. The log
        // line still runs after finish().
        if (SSZMediaManager.getInstance().getJob(getJobId()) == null) {
            finish()
            MediaLogger.info(TAG, "onCreate mediaJob null")
        }
    }

    override fun onDestroy() {
        // If the hook takes onDestroy, cropView is not released here.
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 93, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        super.onDestroy()
        // The crop view is released after super.onDestroy(), once the activity is torn down.
        if (cropView != null) {
            cropView!!.release()
        }
    }

    private var confidence = 0.42f
    private var cropData: SSZMediaFittingRoomCropData? = null
    internal var lytRoot: RelativeLayout? = null
    private var ivClose: ImageView? = null
    private var tvTitle: RobotoTextView? = null
    private var cropView: IMGView? = null
    private var tvCropTip: RobotoTextView? = null
    private var cropContainer: RelativeLayout? = null
    private var tvTryon: RobotoTextView? = null
    private var tvRetake: RobotoTextView? = null
    private var bodySizeContainer: FrameLayout? = null

    private fun showToastWhenFail() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 101, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 101, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Runs at once on the main thread, otherwise it is posted through cropView. Off the main
        // thread with no cropView, the toast is skipped.
        val runnable = Runnable { showToastWhenFailLambda45(this) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { showToastWhenFailLambda46(runnable) }
        }
    }

    private fun updateLoadingProgress(requestId: Long, newProgress: Float, needCompareProgress: Boolean) {
        if (ShPerfA.perf(
                arrayOf<Any?>(requestId, newProgress, (if (needCompareProgress) 1 else 0).toByte()),
                this,
                perfEntry,
                false,
                108,
                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Float.TYPE, java.lang.Boolean.TYPE),
                Void.TYPE
            ).on
        ) {
            return
        }
        // Same threading rule as the toast: off the main thread the update needs cropView to be
        // posted, otherwise it is dropped.
        val runnable = Runnable { updateLoadingProgressLambda31(requestId, this, newProgress, needCompareProgress) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { updateLoadingProgressLambda32(runnable) }
        }
    }

    private fun updateProcessImgStateInMainThread(requestId: Long, newState: Int) {
        if (ShPerfA.perf(
                arrayOf<Any?>(requestId, newState),
                this,
                perfEntry,
                false,
                111,
                arrayOf<Class<*>>(java.lang.Long.TYPE, Integer.TYPE),
                Void.TYPE
            ).on
        ) {
            return
        }
        // Off the main thread with a null cropView the new state is never applied.
        val runnable = Runnable { updateProcessImgStateInMainThreadLambda26(requestId, this, newState) }
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            runnable.run()
        } else if (cropView != null) {
            cropView!!.post { updateProcessImgStateInMainThreadLambda27(runnable) }
        }
    }

    private fun updateViewModelBodyInfo(analysisResult: SSPEditorBodyAnalysisResult?, zoomW: Int, zoomH: Int) {
        if (perfEntry != null) {
            val result = ShPerfB.perf(
                arrayOf<Any?>(analysisResult, zoomW, zoomH),
                this,
                perfEntry,
                false,
                112,
                arrayOf<Class<*>>(SSPEditorBodyAnalysisResult::class.java, Integer.TYPE, Integer.TYPE),
                Void.TYPE
            )
            if (result[0] as Boolean) {
                return
            }
        }
        if (analysisResult != null) {
            val bodyMode = analysisResult.bodyType
            val left = analysisResult.boxLeft
            val right = analysisResult.boxRight
            val bottom = analysisResult.boxBottom
            val top = analysisResult.boxTop
            val info = SSZMediaFittingRoomTryonBodyInfo()
            val rect = SSZMediaFittingRoomTryonBodyRect()
            rect.setX(left)
            rect.setY(top)
            // The rect is stored as an origin plus a size, so width and height come from the box
            // edge differences. For example, left 100 and right 400 give a width of 300.
            rect.setWidth(right - left)
            rect.setHeight(bottom - top)
            info.setRect(rect)
            info.setConfidence(analysisResult.bodyScore)
            // The label holds the numeric body type as text, for example "4".
            info.setLabel(bodyMode.toString())
            val viewModel = getViewModel()
            // If the view model hook takes the call, none of the fields below are set; only the
            // log line still runs.
            if (ShPerfC.checkNotNull(FittingRoomViewModel.perfEntry)
                && ShPerfC.on(
                    arrayOf<Any?>(info, bodyMode), viewModel, FittingRoomViewModel.perfEntry, false, 59,
                    arrayOf<Class<*>>(SSZMediaFittingRoomTryonBodyInfo::class.java, Integer.TYPE), Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(info, bodyMode), viewModel, FittingRoomViewModel.perfEntry, false, 59,
                    arrayOf<Class<*>>(SSZMediaFittingRoomTryonBodyInfo::class.java, Integer.TYPE), Void.TYPE
                )
            } else {
                viewModel.tryonBodyInfo = info
                viewModel.bodyType = bodyMode
                // When the check is skipped the result is forced to 1, whatever body type was
                // detected.
                if (viewModel.skipBodyTypeCheck) {
                    viewModel.bodyTypeCheckResult = 1
                } else {
                    // Map the detected body type against the clothing type of the item image
                    val clothingType = viewModel.itemImgClothingType
                    // Body types 0, 1, 2, 3 and 7 always map to 4 and body type 4 to 2. Clothing
                    // types 2 and 3 differ only for body type 6, which maps to 1 for type 3 and 4
                    // for type 2. Every other body type maps to 1.
                    if (clothingType == 2 || clothingType == 3) {
                        viewModel.bodyTypeCheckResult = when (bodyMode) {
                            0, 1, 2, 3, 7 -> 4
                            6 -> if (clothingType == 3) 1 else 4
                            4 -> 2
                            else -> 1
                        }
                    } else if (clothingType == 1) {
                        viewModel.bodyTypeCheckResult = when (bodyMode) {
                            0, 1, 2, 3, 7 -> 4
                            4 -> 2
                            else -> 1
                        }
                    } else {
                        // For clothing types other than 1, 2 and 3, only body type 0 maps to 4;
                        // everything else maps to 1.
                        viewModel.bodyTypeCheckResult = if (bodyMode == 0) 4 else 1
                    }
                }
            }
            MediaLogger.info(
                TAG,
                "updateViewModelBodyInfo tryonBodyInfo:$info itemImgClothingType:${getViewModel().itemImgClothingType} bodyType:$bodyMode"
            )
        }
    }

    companion object {
        private fun showToastWhenFailLambda45(activity: SSZMediaFittingRoomCropActivity) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(activity), null, perfEntry, true, 99,
                    arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Void.TYPE
                ).on
            ) {
                return
            }
            // No failure toast while the loading dialog is up; the dialog is already showing the
            // job's state.
            if (activity.isLoadingDialogShowing()) {
                return
            }
            // The message depends on connectivity, so an offline failure is reported as a network
            // error.
            if (NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(activity, com.dalveren.br.R.string.media_sdk_proceeding_failed)
            } else {
                ToastUtils.show(activity, com.dalveren.br.R.string.media_sdk_tip_network_error)
            }
        }

        private fun updateLoadingProgressLambda31(requestId: Long, activity: SSZMediaFittingRoomCropActivity, newProgress: Float, needCompareProgress: Boolean) {
            if (perfEntry != null && ShPerfB.perf(
                    arrayOf<Any?>(requestId, activity, newProgress, (if (needCompareProgress) 1 else 0).toByte()),
                    null,
                    perfEntry,
                    true,
                    106,
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        SSZMediaFittingRoomCropActivity::class.java,
                        java.lang.Float.TYPE,
                        java.lang.Boolean.TYPE
                    ),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
            // Progress from an older request is dropped, so a superseded job cannot overwrite the
            // dialog of the current one.
            if (requestId != activity.getViewModel().requestId) {
                return
            }
            // With needCompareProgress the bar never drops below the dialog's minimum. For
            // example, new 0.3 with minimum 0.5 gives 0.5.
            val progress = if (needCompareProgress) max(
                newProgress,
                activity.getLoadingDialog().minProgress()
            ) else newProgress
            val loadingDialog = activity.getLoadingDialog()
            if (!ShPerfA.perf(
                    arrayOf<Any?>(progress), loadingDialog, LoadingDialogPerf.perfEntry, false, 18,
                    arrayOf<Class<*>>(java.lang.Float.TYPE), Void.TYPE
                ).on
                && !ActivityUtils.isActivityInvalid(loadingDialog.activity) && loadingDialog.isShowing()
            ) {
                try {
                    loadingDialog.progressView.setInstantProgress(progress)
                    // The fraction becomes a whole percent, so 0.456 becomes 46 and shows as
                    // "46%". Locale.US keeps the digits and sign ASCII in every device locale.
                    val percent = Math.round(progress * 100)
                    val progressText = loadingDialog.progressText
                    progressText.text = String.format(Locale.US, "%d%%", percent)
                    loadingDialog.onProgressChanged(percent)
                } catch (e: Exception) {
                    MediaLogger.exception(e, "fail to set progress")
                }
            }
        }

        private fun updateProcessImgStateInMainThreadLambda26(requestId: Long, activity: SSZMediaFittingRoomCropActivity, newState: Int) {
            if (perfEntry != null && ShPerfB.perf(
                    arrayOf<Any?>(requestId, activity, newState),
                    null,
                    perfEntry,
                    true,
                    109,
                    arrayOf<Class<*>>(java.lang.Long.TYPE, SSZMediaFittingRoomCropActivity::class.java, Integer.TYPE),
                    Void.TYPE
                )[0] as Boolean
            ) {
                return
            }
            // Like the progress update, a state change from a request that is no longer current is
            // ignored.
            if (requestId != activity.getViewModel().requestId) {
                return
            }
            activity.getViewModel().processState = newState
        }

        private fun startHumanBodyDetectLambda20(activity: SSZMediaFittingRoomCropActivity): Unit {
            val entry = perfEntry
            if (entry != null) {
                val result = ShPerfB.perf(
                    arrayOf<Any?>(activity), null, entry, true, 103,
                    arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java), Unit::class.java
                )
                if (result[0] as Boolean) {
                    return
                }
            }
            val modelManager = FittingRoomModelManager.instance
            val bodyDetectModelPath = modelManager.getBodyDetectModelPath()
            val bodyLandmarkModelPath = modelManager.getBodyLandmarkModelPath()
            MediaLogger.info(TAG, "startHumanBodyDetect bodyDetectModelPath:$bodyDetectModelPath bodyLandmarkModelPath:$bodyLandmarkModelPath")
            // Detection needs both model paths; if either is empty nothing is loaded or detected.
            if (bodyDetectModelPath.isEmpty() || bodyLandmarkModelPath.isEmpty()) {
                return
            }
            activity.getViewModel().loadModels(bodyDetectModelPath, bodyLandmarkModelPath)
            // The models are already loaded at this point, so a missing crop path or unreadable
            // file stops only the detection, not the loading.
            val cropData = activity.cropData ?: return
            if (cropData.imgPath == null || !FileUtils2.exists(cropData.imgPath)) {
                return
            }
            val bitmap = BitmapFactory.decodeFile(cropData.imgPath) ?: return
            if (bitmap.width <= 0 || bitmap.height <= 0) {
                return
            }
            // The confidence read in onCreate is the detection threshold; a null result ends
            // detection without moving the clip area.
            val analysisResult = activity.getViewModel().detectBody(bitmap, activity.confidence) ?: return
            // Box edges are turned into fractions of the bitmap size. For example, boxLeft 270 on
            // a 1080-wide bitmap gives 0.25, and boxBottom 1440 on a 1920-high bitmap gives 0.75.
            val left = analysisResult.boxLeft * 1.0f / bitmap.width
            val right = analysisResult.boxRight * 1.0f / bitmap.width
            val bottom = analysisResult.boxBottom * 1.0f / bitmap.height
            val top = analysisResult.boxTop * 1.0f / bitmap.height
            MediaLogger.info(TAG, "startHumanBodyDetect left:$left right:$right bottom:$bottom top:$top")
            // A zero or negative bottom or right edge means no usable box, so the clip area is
            // left where it is.
            if (bottom > 0 && right > 0) {
                if (activity.cropView != null) {
                    activity.cropView!!.post { startHumanBodyDetectLambda17(activity, left, right, top, bottom) }
                }
            }
            // The bitmap can be recycled here because the posted move only captures the four
            // fractions, never the bitmap.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

        private fun startHumanBodyDetectLambda17(
            activity: SSZMediaFittingRoomCropActivity,
            left: Float,
            right: Float,
            top: Float,
            bottom: Float
        ) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(activity, left, right, top, bottom),
                    null,
                    perfEntry,
                    true,
                    102,
                    arrayOf<Class<*>>(
                        SSZMediaFittingRoomCropActivity::class.java,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE,
                        java.lang.Float.TYPE
                    ),
                    Void.TYPE
                ).on
            ) {
                return
            }
            val moveRunnable = MediaCropViewMoveRunnable(activity, left, right, top, bottom)
            // Move the clip area now if the view is already centred, otherwise wait until it is
            if (activity.hasScrollToCenter) {
                moveRunnable.run()
            } else {
                activity.clipViewMoveRunnable = moveRunnable
            }
        }

        // Hook entry; when set, the instrumented methods may hand their call over to it
        @JvmField var perfEntry: IAFz3z? = null
        private const val TAG = "SSZMediaFittingRoomCropActivity"
    }
}
