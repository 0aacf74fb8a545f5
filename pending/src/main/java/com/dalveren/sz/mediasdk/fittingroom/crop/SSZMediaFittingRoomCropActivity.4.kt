package com.dalveren.sz.mediasdk.fittingroom.crop

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import bolts.h
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediaeffect.core.resource.func.EffectLog
import com.dalveren.sz.mediasdk.MediaSdkLog
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.trim.ProcessLogger
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomCropData
import com.dalveren.sz.mediasdk.fittingroom.view.BodySizePanel
import com.dalveren.sz.mediasdk.fittingroom.view.callback.BodySizePanelCallback
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.crop.core.CropListener
import com.dalveren.sz.mediasdk.sticker.crop.core.CropMode
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.szwidget.roboto.RobotoTextView

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {
    private var globalConfig: SSZMediaGlobalConfig? = null
    private var cropData: SSZMediaFittingRoomCropData? = null
    private var tvCropTip: RobotoTextView? = null
    private var cropView: IMGView? = null
    private var ivClose: ImageView? = null
    private var tvTryon: RobotoTextView? = null
    private var tvRetake: RobotoTextView? = null
    private var prePage: String = ""
    /**
     * Passed to reportProcessResult when an upload fails.
     */
    private var confidence: Float = 0.42f
    private var bodySizeContainer: FrameLayout? = null
    private var bodySizePanel: BodySizePanel? = null
    /**
     * A pending clip move. It is run and cleared in onScrolledToCenter, so it runs at most once.
     */
    private var clipViewMoveRunnable: MediaCropViewMoveRunnable? = null
    private var hasScrollToCenter = false
    /**
     * A value of 1 sends a changed body size with an existing upload id to doChangeFlow instead of
     * doCreateTask.
     */
    private var showBodySizeFlag = 0

    companion object {
        /**
         * Each method first passes its arguments to perfEntry. When that call reports it handled
         * them, the method returns without doing its own work.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Handles an upload result. Results whose currentProcessId fails isOperateValid are dropped,
     * so a stale upload cannot override a newer process.
     */
    private fun handleUploadImage(jobId: String?, currentProcessId: Long, errMsg: String?) {
        if (ShPerfA.perf(arrayOf<Any?>(jobId, currentProcessId, errMsg), this, perfEntry, false, 69, arrayOf<Class<*>>(String::class.java, java.lang.Long.TYPE, String::class.java), Void.TYPE).on) return
        ProcessLogger.log(StringBuilder("handleUploadImage imageId:").append(jobId).append(" currentProcessId:").append(currentProcessId).append(" viewModel.processImgId:"), viewModel.processImgId, "SSZMediaFittingRoomCropActivity")
        // When cropView is null nothing is posted and the result is lost.
        cropView?.post(object : Runnable {
            override fun run() {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, currentProcessId, jobId, errMsg), null, perfEntry, true, 68, arrayOf<Class<*>>(
                                    SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE, String::class.java, String::class.java
                            ), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, currentProcessId, jobId, errMsg), null, perfEntry, true, 68, arrayOf<Class<*>>(
                                SSZMediaFittingRoomCropActivity::class.java, java.lang.Long.TYPE, String::class.java, String::class.java
                        ), Void.TYPE)
                        return
                    }
                }

                if (isOperateValid(currentProcessId)) {
                    // This is stored even when null or empty. A later onNextButtonClick with
                    // isChanged then sees no id and uploads again.
                    viewModel.uploadImageId = jobId
                    // An empty image id means the upload failed
                    if (jobId.isNullOrEmpty()) {
                        cropView?.post(object : Runnable {
                            override fun run() {
                                val entry = perfEntry
                                if (entry != null && ShPerfB.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, errMsg), null, entry, true, 67, arrayOf<Class<*>>(
                                                SSZMediaFittingRoomCropActivity::class.java, String::class.java
                                        ), Void.TYPE)[0] as Boolean) return
                                dismissLoading()
                                showToastWhenFail()
                                // Failure is reported as -1, and a null errMsg becomes "".
                                viewModel.reportProcessResult(-1, confidence, 0, errMsg ?: "")
                            }
                        })
                    } else {
                        // Continues with the same process id that passed the validity check.
                        doCreateTask(currentProcessId)
                    }
                }
            }
        })
    }

    private fun initIntent() {
        if (ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 75, arrayOf<Class<*>>(), Void.TYPE).on) return

        // Without extras the defaults stay: cropData and globalConfig are null and prePage is "".
        intent.extras?.let { bundle ->
            globalConfig = bundle.getParcelable("global_config")
            prePage = bundle.getString("pre_page", "")
            // A wrong type yields null through as? instead of throwing.
            cropData = bundle.getSerializable("crop_data") as? SSZMediaFittingRoomCropData
        }
    }

    private fun initData() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }

        cropData?.let {
            val imgPath = it.imgPath
            EffectLog.log("initData imgPath:", imgPath, "SSZMediaFittingRoomCropActivity")

            if (!imgPath.isNullOrEmpty()) {
                h.c {
                    val entry = perfEntry
                    if (entry != null) {
                        val perfResult = ShPerfB.perf(arrayOf<Any?>(this, imgPath), null, entry, true, 73, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, String::class.java), Unit::class.java)
                        if (perfResult[0] as Boolean) {
                            return@c perfResult[1] as Unit
                        }
                    }

                    // A failed decode returns quietly. The crop view stays empty and body
                    // detection never starts.
                    val bitmap = decodeImg(imgPath) ?: return@c Unit

                    // View updates are posted back to cropView rather than done here.
                    cropView?.post(object : Runnable {
                        override fun run() {
                            if (ShPerfA.perf(arrayOf<Any?>(this@SSZMediaFittingRoomCropActivity, bitmap), null, perfEntry, true, 72, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, Bitmap::class.java), Void.TYPE).on) return

                            // The activity may be closing by the time decoding finishes.
                            if (!isFinishing) {
                                cropView?.setUseWinSize(true)
                                cropView?.setScrollToCenter(true)
                                // The bitmap must be set before calculateClipViewLayout reads its
                                // size, and before the mode switches to CLIP.
                                cropView?.setImageBitmap(bitmap)
                                calculateClipViewLayout(bitmap.width, bitmap.height)
                                cropView?.setMode(CropMode.CLIP)
                                // Detection starts only once an image is actually shown.
                                startHumanBodyDetect()
                            }
                        }
                    })
                    Unit
                }
            }
        }

        // With no job, clothingType and itemIds keep their previous values.
        val job = SSZMediaManager.getInstance().getJob(getJobId())
        job?.let { it1 ->
            val fittingRoomInfo = it1.fittingRoomInfo
            MediaLogger.log("SSZMediaFittingRoomCropActivity", "fittingRoomInfo:${fittingRoomInfo}")
            fittingRoomInfo?.let { it2 ->
                val itemConfig = it2.itemConfig
                itemConfig?.let { it3 ->
                    MediaLogger.log("SSZMediaFittingRoomCropActivity", "fittingRoomInfo:${fittingRoomInfo} itemid:${it3.itemId} clothingType:${it3.clothingType}")
                    viewModel.clothingType = it3.clothingType
                }
            }
            fittingRoomInfo?.let {
                it.itemIdList?.let { it2 ->
                    val model = viewModel
                    val modelPerfEntry = FittingRoomViewModel.perfEntry
                    if (modelPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(it2), model, modelPerfEntry, false, 43, arrayOf<Class<*>>(List::class.java), Void.TYPE)[0] as Boolean)) {
                        MediaLogger.log("SSZMediaFittingRoomCropViewModel", "setItemIds itemIds:${it2} size:${it2.size}")
                        model.itemIds = it2
                    }
                }
            }
        }
        // The tip is shown whether or not the image loads.
        tvCropTip?.setVisibility(View.VISIBLE)
    }

    private fun initAddBodySizePanel() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 71, arrayOf<Class<*>>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 71, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }

        bodySizePanel = BodySizePanel(this)
        bodySizePanel?.setCallback(object : BodySizePanelCallback {
            var perfEntry: IAFz3z? = null

            override fun onNextButtonClick(gender: Int, height: Int, weight: Int, isChanged: Boolean) {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any?>(gender, height, weight, (if (isChanged) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf<Class<*>>(
                                    Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE
                            ), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any?>(gender, height, weight, (if (isChanged) 1 else 0).toByte()), this, perfEntry, false, 2, arrayOf<Class<*>>(
                                Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE
                        ), Void.TYPE)
                        return
                    }
                }

                MediaSdkLog.log(StringBuilder("onNextButtonClick gender:").append(gender).append(" height:").append(height).append(" weight:").append(weight).append(" isChanged:").append(isChanged).append(" viewModel.processImgState:").append(viewModel.processImgState).append(" viewModel.uploadImageId:"), viewModel.uploadImageId, "SSZMediaFittingRoomCropActivity")

                // Dismiss first, then show only if nothing is showing, so a single dialog covers
                // the next step.
                dismissLoading()
                if (!isLoadingDialogShowing()) {
                    loadingDialog.show()
                }
                // Stored before branching so every following flow reads the new values.
                viewModel.gender = gender
                viewModel.height = height
                viewModel.weight = weight
                // An unchanged size goes straight on. A changed size uploads first if there is no
                // upload id yet. Otherwise, with showBodySizeFlag 1, it sets state 5 and takes the
                // change flow. In every other case it creates a task.
                if (!isChanged) {
                    doOtherProcess()
                } else {
                    if (viewModel.uploadImageId.isNullOrEmpty()) {
                        doUploadCropImage(viewModel.processImgId)
                    } else if (showBodySizeFlag == 1) {
                        updateProcessImgStateInMainThread(viewModel.processImgId, 5)
                        doChangeFlow(viewModel.processImgId)
                    } else {
                        doCreateTask(viewModel.processImgId)
                    }
                }

                // Any gender value other than 1 is reported as "male".
                val genderStr = if (gender == 1) "female" else "male"

                // Reported on every click, after the flow has been started.
                TrackReporter.getInstance().reportBodySizeClick(prePage, "try_on_photo_cropping_page", getJobId(), "", genderStr, height, weight, ConfigUtils.getTrackInfo(getJobId()))
            }

            override fun onClose(gender: Int, height: Int, weight: Int) {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any?>(gender, height, weight), this, entry, false, 1, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)[0] as Boolean) return

                // The entered values are ignored on close, and the panel is only hidden.
                hideBodySizePanel()
            }
        })

        // Full width, content height, pinned to the bottom of the container.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        bodySizeContainer?.addView(bodySizePanel, params)
        // The config is looked up by job id, not taken from the intent's globalConfig.
        bodySizePanel?.setGlobalConfig(ConfigUtils.getGlobalConfig(getJobId()))
    }

    private fun initListener() {
        if (ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 81, arrayOf<Class<*>>(), Void.TYPE).on) return

        ivClose?.setOnClickListener { view ->
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(this, view), null, entry, true, 76, arrayOf<Class<*>>(SSZMediaFittingRoomCropActivity::class.java, View::class.java), Void.TYPE)[0] as Boolean) return@setOnClickListener
            // finish() does not return early, so the click below is still reported.
            finish()

            reportBtnClick("back")
        }
        tvTryon?.setOnClickListener { view -> onTryonClick(view) }
        tvRetake?.setOnClickListener { view -> onRetakeClick(view) }
        // Changing, scaling and moving the crop all go through notifyCropImg.
        cropView?.setCropListener(object : CropListener {
            var perfEntry: IAFz3z? = null

            override fun onCropChanged() {
                if (ShPerfC.checkNotNull(perfEntry)) {
                    if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Void.TYPE)) {
                        ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Void.TYPE)
                        return
                    }
                }

                notifyCropImg()
            }

            override fun onCropScaled() {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 4, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return
                notifyCropImg()
            }

            override fun onCropMoved() {
                val poly = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 3, arrayOf<Class<*>>(), Void.TYPE)
                if (poly.on) return

                notifyCropImg()
            }

            override fun onScrolledToCenter() {
                val entry = perfEntry
                if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 1, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return

                // Records that centering happened before any pending move runs.
                hasScrollToCenter = true
                clipViewMoveRunnable?.run()
                clipViewMoveRunnable = null
            }
        })
    }
}
