package com.dalveren.sz.mediasdk.fittingroom.crop

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bridge.entity.FittingRoomCropResult
import com.dalveren.sz.mediasdk.bridge.utils.BridgeEventUtils
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent
import com.dalveren.sz.mediasdk.fittingroom.SSZFittingRoomDataManager
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskResult
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils
import com.dalveren.sz.mediasdk.mediautils.utils.JsonUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.BodySizePanelShowTrack
import com.dalveren.sz.mediasdk.util.track.TrackReportPrecondition
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import org.greenrobot.eventbus.EventBus

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {

	companion object {
		@JvmField
		var perfEntry: IAFz3z? = null
		private const val TAG = "SSZMediaFittingRoomCropActivity"
	}

	private var prePage = ""//VTO裁剪页的的前一页面
	private var globalConfig: SSZMediaGlobalConfig? = null

	private var cropView: IMGView? = null
	private var tvCropTip: RobotoTextView? = null
	private var bodySizeContainer: FrameLayout? = null
	private var hasClipOrMoveImg = false
	private var isInitBodySizeView = false
	private var showBodySizeFlag = 0

	private var clipUpdateTime = System.currentTimeMillis() // 裁剪更新时间
	private var confidence = 0.42f
	private var isUseImageCrop = false

	private fun onNextClick(it: View) {
		// 检查动画是否正在运行
		if (cropView?.animator?.isRunning == true) {
			MediaLogger.log(TAG, "tryon click isAnimatorRunning")
			return
		}

		MediaLogger.log(
			TAG,
			"initListener click next" + " clipUpdateTime:$clipUpdateTime viewModel.processImgId:${viewModel.processImgId} viewModel.processImg:${viewModel.processImg}"
		)
		var reCreateBitmap = false
		// clipUpdateTime serves as the crop's id. Any crop or move since the last tap changes it,
		// so the cached bitmap and detection state are cleared and re-keyed to the new time. A
		// null bitmap also forces a rebuild.
		if (clipUpdateTime != viewModel.processImgId || viewModel.processImg == null) {
			reCreateBitmap = true
			showBodySizeFlag = 0
			viewModel.clear()
			viewModel.processImgId = clipUpdateTime
		}
		// When the crop is unchanged and bodyResultTaskStatus is 2, the body-size panel opens at
		// once. The return skips the async work and the "try_on" click report.
		if (!reCreateBitmap && viewModel.processImg != null && viewModel.bodyResultTaskStatus == 2) {
			// 显示填写身高弹窗
			dismissLoading()
			showBodySizePanel(viewModel.processImgId)
			return
		}
		else if (!reCreateBitmap && viewModel.processImg != null && viewModel.taskStatus == 4 && viewModel.onQueueingWaitStatus == 3) {
			queueingDialog.showDialog()
		} else {
			loadingDialog.showDialog()
		}

		// 异步执行任务（此时在主线程）
		bolts.h.c {
			prepareCrop(reCreateBitmap)
		}

		reportBtnClick("try_on")
	}

	private fun prepareCrop(reCreateBitmap: Boolean) {
		// 生成裁剪图
		if (viewModel.processImg == null || reCreateBitmap) {
			viewModel.processImg = cropView?.createCropBitmap()
			// A null bitmap clears all state so the next tap rebuilds from scratch instead of
			// reusing a partial result.
			if (viewModel.processImg == null) {
				viewModel.clear()
				cropView?.post {
					onCropFailed()
				}
				MediaLogger.log(TAG, "生成裁剪图失败")
				return
			}
		}

		// Detection reruns after a rebuild or while bodyResultTaskStatus is 0. Otherwise earlier
		// results are reused, unless userBodyMask is missing.
		if (reCreateBitmap || viewModel.bodyResultTaskStatus.toInt() == 0) {
			doDetectBodyRect()
		} else {
			// If userBodyMask is empty, redo the detection and fill it
			if (viewModel.userBodyMask == null) {
				doDetectBodyRect()
				return
			}
			doOtherProcess()
		}
	}

	// 裁剪失败
	private fun onCropFailed() {
		loadingDialog.dismissDialog()
		ToastUtils.showToast(this@SSZMediaFittingRoomCropActivity, R.string.media_sdk_tip_network_error)
	}

	/**
	 * 重拍点击监听
	 */
	private fun onRetakeClick(it: View) {
		setResult(Activity.RESULT_OK, null)
		finish()

		reportBtnClick("retake")
	}

	/**
	 * 同步判断 model 是否存在
	 */
	private fun isModelExits(): Boolean {
		val vipModelSequence = SSZFittingRoomDataManager.getVipModel()
		val generalModelSequence = SSZFittingRoomDataManager.getGeneralModel()
		return !vipModelSequence.isEmpty() && !generalModelSequence.isEmpty()
	}

	/**
	 * 操作是否有效
	 */
	private fun isOperateValid(imgId: Long): Boolean {
		// A result for imgId counts only if it still matches the current crop and the loading
		// dialog is up. Results for a superseded crop, or arriving after the dialog closed, are
		// ignored.
		return imgId == viewModel.processImgId && isLoadingDialogShowing
	}

	/**
	 * 错误页跳转
	 */
	private fun onFailPageJump(isByApp: Boolean) {
		// Guards against sending the result event and finishing twice.
		if (isFinishing) return
		MediaLogger.log(TAG, "jumpToFittingRoomFailPage")
		val modelImagePath = viewModel.originModelImagePath ?: ""

		// If the model image file is missing, nothing is sent and the activity stays open.
		if (FileUtils.isFileExists(modelImagePath)) {
			val taskData = viewModel.taskData ?: SSZMediaFittingRoomTaskData()
			taskData.modelImagePath = FileUtils.formatPath(modelImagePath)
			taskData.resultImagePath = ""

			if (isByApp) {
				val taskResult = SSZMediaFittingRoomTaskResult()

				var errorCode = 0
				// failContent 0 to 3 gives 100059, 6 gives 100060 only when failReason is 2, and 7
				// gives 100061. Any other value leaves errorCode at 0, which is never set on
				// taskResult.
				when (viewModel.failContent) {
					0, 3, 2, 1 -> {
						errorCode = 100059
					}

					6 -> {
						if (viewModel.failReason == 2) {
							errorCode = 100060
						}
					}

					7 -> {
						errorCode = 100061
					}
				}
				if (errorCode > 0) {
					taskResult.errorCode = errorCode
				}
				taskData.result = taskResult

			}
			val source = if (isByApp) "app" else "server"
			// Code -1 marks failure here and 0 marks success on the success path. The source tells
			// whether the app or the server reported the failure.
			val fittingRoomCropResult = FittingRoomCropResult(getJobId(), -1, taskData, source)
			val resultJson = JsonUtils.toJson(fittingRoomCropResult)
			MediaLogger.log(TAG, "jumpToFittingRoomFailPage resultJson:$resultJson")
			BridgeEventUtils.sendEvent("SSZME_FITTING_ROOM_RESULT_EVENT", resultJson)
			EventBus.getDefault().g(
				MediaActivityFinishEvent(getJobId())
			)
			finish()
		}
	}

	/**
	 * 成功页跳转
	 */
	private fun onSuccessPageJump() {
		if (isFinishing) return
		//  传递参数
		val modelImagePath = viewModel.originModelImagePath ?: ""
		val resultImagePath = viewModel.resultImagePath ?: ""

		MediaLogger.log(TAG, "jumpToFittingRoomSuccessPage resultImagePath:${resultImagePath}")

		// Success is reported only when the result image file exists.
		if (FileUtils.isFileExists(resultImagePath)) {
			val taskData = viewModel.taskData ?: SSZMediaFittingRoomTaskData()
			taskData.modelImagePath = FileUtils.formatPath(modelImagePath)
			taskData.resultImagePath = FileUtils.formatPath(resultImagePath)
			val fittingRoomCropResult = FittingRoomCropResult(getJobId(), 0, taskData, "")
			val resultJson = JsonUtils.toJson(fittingRoomCropResult)
			MediaLogger.log(TAG, "jumpToFittingRoomSuccessPage resultJson:$resultJson")
			BridgeEventUtils.sendEvent("SSZME_FITTING_ROOM_RESULT_EVENT", resultJson)
			EventBus.getDefault().g(
				MediaActivityFinishEvent(getJobId())
			)
			reportTryOnSuccess()
			finish()
			// 清理资源
			viewModel.clearLastTask(0, confidence, 0, "")
		}

	}

	private fun showBodySizePanel(imgId: Long) {
		// The panel is built lazily, once per activity.
		if (!isInitBodySizeView) {
			isInitBodySizeView = true
			initAddBodySizePanel()
		}

		bodySizeContainer?.visibility = View.VISIBLE
		TrackReporter.getInstance().reportIfAllowed(
			TrackReportPrecondition(TrackReporter.getInstance()),
			BodySizePanelShowTrack(
				TrackReporter.getInstance(),
				globalConfig?.jobId ?: "",
				ConfigUtils.getBusinessId(globalConfig?.jobId ?: ""),
				prePage,
				"try_on_photo_cropping_page"
			)
		)
	}

	private fun notifyCropImg() {
		hasClipOrMoveImg = true
		tvCropTip?.visibility = View.GONE
		// The new timestamp becomes the next crop id, which invalidates the cached bitmap in
		// onNextClick.
		clipUpdateTime = System.currentTimeMillis()
		isUseImageCrop = true
	}

	private fun reportBtnClick(content: String) {
		val generalConfig =
			SSZMediaManager.getInstance().getJob(getJobId())?.globalConfig?.generalConfig
		TrackReporter.getInstance().reportButtonClick(
			ConfigUtils.getBusinessId(getJobId()),
			"try_on_photo_cropping_page",
			prePage,
			getJobId(),
			content,
			"",
			"",
			"",
			0,
			0,
			generalConfig?.shopID ?: "",
			generalConfig?.accountType ?: 0,
			generalConfig?.userID ?: 0L,
			generalConfig?.sellerUserID ?: 0L,
			isUseImageCrop,
		)
	}

	private fun reportBtnImpression(content: String) {
		val generalConfig =
			SSZMediaManager.getInstance().getJob(getJobId())?.globalConfig?.generalConfig
		TrackReporter.getInstance().reportButtonImpression(
			ConfigUtils.getBusinessId(getJobId()),
			"try_on_photo_cropping_page",
			prePage,
			getJobId(),
			content,
			"",
			"",
			generalConfig?.shopID ?: "",
			generalConfig?.accountType ?: 0,
			generalConfig?.userID ?: 0L,
			generalConfig?.sellerUserID ?: 0L
		)
	}

	private fun reportTryOnSuccess() {
		TrackReporter.getInstance().reportTryOnSuccess(
			prePage,
			"try_on_photo_cropping_page",
			getJobId(),
			"",
			ConfigUtils.getBusinessId(getJobId())
		)
	}
}
