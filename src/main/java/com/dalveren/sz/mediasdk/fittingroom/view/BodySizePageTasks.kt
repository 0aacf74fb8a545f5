/*
 * Runs the body size page's buttons and the try-on steps it posts to its main thread. Next stores
 * the chosen gender, height and weight, stamps a new attempt id, and asks the page to create a
 * task. Then created, polled and downloaded results move the loading dialog through progress
 * ranges: 0.4 at creation, up to 0.64 while polling, and from 0.65 to 1 during the download. Each
 * result runnable first checks that its attempt id is still current, so the results of an earlier
 * attempt are dropped. A failure closes the dialogs, shows a toast and reports the code; a success
 * hands the image on and closes the page.
 */
package com.dalveren.sz.mediasdk.fittingroom.view

import android.view.View
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.bridge.entity.FittingRoomCropResult
import com.dalveren.sz.mediasdk.bridge.utils.BridgeEventUtils
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonModelInfo
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils
import com.dalveren.sz.mediasdk.mediautils.utils.JsonUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog
import org.greenrobot.eventbus.EventBus

// The body size page's listeners and the steps it posts to its main thread.

private const val TAG = "SSZEditBodySizeActivity"

/** Logs a cancel of the body size page's loading dialog that no callback takes. */
class LoadingDialogCancelAction private constructor() : DialogCancelListener {
    override fun onCancel() {
        MediaLogger.info(TAG, "loading dialog cancelled")
    }

    companion object {
        @JvmField
        val INSTANCE = LoadingDialogCancelAction()
    }
}

/** A cancelled loading dialog closes the other dialog too. */
class LoadingDialogListener(val dialog: LoadingDialog, private val activity: SSZEditBodySizeActivity) : DialogCancelListener {
    override fun onCancel() = activity.dismissLoading()
}

/**
 * A cancelled queueing dialog also calls the page's dismissLoading, the same as the loading
 * dialog's listener.
 */
class QueueingDialogListener(private val activity: SSZEditBodySizeActivity, val dialog: QueueingDialog) : DialogCancelListener {
    override fun onCancel() = activity.dismissLoading()
}

/** Shows the chosen gender's default model: its image, the loading or the failure. */
private fun showGender(activity: SSZEditBodySizeActivity, gender: Int) {
    activity.selectedGender = gender
    // Gender 1 reads the female flag and any other gender reads the male flag. A flag that is
    // still null means that model's image is still loading.
    when (if (gender == 1) activity.femaleLoadFailed else activity.maleLoadFailed) {
        null -> activity.showLoading()
        true -> activity.showLoadFailed()
        false -> activity.showImage(gender)
    }
}

class MaleRadioClickListener(private val activity: SSZEditBodySizeActivity) : View.OnClickListener {
    override fun onClick(v: View?) = showGender(activity, 2)
}

class FemaleRadioClickListener(private val activity: SSZEditBodySizeActivity) : View.OnClickListener {
    override fun onClick(v: View?) = showGender(activity, 1)
}

/**
 * Keeps the chosen gender, height and weight as the job's try-on model and asks for a try-on of
 * the item on the default model of that gender.
 */
class NextButtonClickListener(private val activity: SSZEditBodySizeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any state other than the female radio being checked counts as male (2).
        val gender = if (activity.femaleRadio?.isChecked == true) 1 else 2
        val height = activity.getHeightInput()
        val weight = activity.getWeightInput()
        activity.currentHeight = height
        activity.currentWeight = weight
        // A new model info is set on both the page and the job's item config, so both refer to the
        // same object that the next lines fill in.
        val model = activity.tryonModelInfo ?: SSZMediaFittingRoomTryonModelInfo().also { info ->
            activity.tryonModelInfo = info
            activity.fittingRoomInfo?.itemConfig?.modelInfo = info
        }
        model.gender = gender
        model.height = height
        model.weight = weight
        val viewModel = activity.viewModel
        viewModel.gender = gender
        viewModel.bodyHeight = height
        viewModel.bodyWeight = weight
        // The current time becomes this attempt's id. Every runnable below carries the id it was
        // created with and compares it against this one, so the results of an older click are
        // ignored.
        viewModel.processImgId = System.currentTimeMillis()
        // The dialog is only shown if it is not already showing, so clicking twice does not stack
        // two dialogs.
        if (!activity.isLoadingDialogShowing()) activity.getLoadingDialog().show()
        activity.doCreateTask(viewModel.processImgId)
        TrackReporter.getInstance().reportBodySizeClick(activity.prePage, "edit_body_size_page", activity.getJobId(), "",
            if (gender == 1) "female" else "male", height, weight, ConfigUtils.getTrackInfo(activity.getJobId()))
    }
}

class RetryClickListener(private val activity: SSZEditBodySizeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The loading state is shown before the model images are fetched again, so the failure
        // view does not stay up during the retry.
        activity.showLoading()
        activity.fetchModelImages()
    }
}

class CloseClickListener(private val activity: SSZEditBodySizeActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

class InvalidModelTypeRunnable(private val activity: SSZEditBodySizeActivity) : Runnable {
    override fun run() {
        activity.dismissLoading()
        activity.showToastWhenFail()
        // This report uses code -1 and puts the model type into its message.
        activity.viewModel.reportFailure(-1, 0f, 0, "doCreateTask modelType:${activity.viewModel.modelType}")
    }
}

/** The failure toast, by whether the device is online; none while a dialog still shows. */
class FailToastRunnable(private val activity: SSZEditBodySizeActivity) : Runnable {
    override fun run() {
        // No toast is shown while the loading dialog is still showing.
        if (activity.isLoadingDialogShowing()) return
        ToastUtils.showResToast(activity, if (NetworkUtils.isNetworkAvailable()) R.string.media_sdk_proceeding_failed else R.string.media_sdk_tip_network_error)
    }
}

class ProcessImgStateRunnable(private val processId: Long, private val activity: SSZEditBodySizeActivity, private val state: Int) : Runnable {
    override fun run() {
        // A state from an older attempt is dropped.
        if (processId == activity.viewModel.processImgId) activity.viewModel.processImgState = state
    }
}

class DismissLoadingRunnable(private val activity: SSZEditBodySizeActivity) : Runnable {
    override fun run() {
        // Both dialogs are dismissed, whichever one is showing.
        activity.getLoadingDialog().dismiss()
        activity.getQueueingDialog().dismiss()
    }
}

class ProgressUpdateRunnable(private val processId: Long, private val activity: SSZEditBodySizeActivity, private val progress: Float) : Runnable {
    override fun run() {
        // Progress from an older attempt does not move the current dialog.
        if (processId == activity.viewModel.processImgId) activity.getLoadingDialog().setProgress(progress)
    }
}

/**
 * Every failure path below goes through this in the same order: close the dialogs, show the toast,
 * then report the code and status.
 */
private fun fail(activity: SSZEditBodySizeActivity, code: Int, status: Int, msg: String) {
    activity.dismissLoading()
    activity.showToastWhenFail()
    activity.viewModel.reportFailure(code, 0f, status, msg)
}

/** A created task is polled; a missing one, or one the server refuses (status above 10), fails. */
class TaskCreatedRunnable(
    private val activity: SSZEditBodySizeActivity,
    private val processId: Long,
    private val result: SSZMediaFittingRoomTaskCreateData?
) : Runnable {
    override fun run() {
        if (!activity.isOperateValid(processId)) return
        // A null result turns into an empty task id and status 13, so it fails with status 13 in
        // its report.
        val taskId = result?.taskId ?: ""
        val status = result?.status ?: 13
        // Status 11, for example, fails here even when a task id came back.
        if (taskId.isEmpty() || status > 10) {
            fail(activity, -1, status, "create task taskId:$taskId status:$status")
            return
        }
        activity.viewModel.updateTaskId(taskId)
        // Progress 0.4 marks a created task, and polling starts with a delay of 0.
        activity.updateProgressInMainThread(processId, 0.4f)
        activity.doGetTask(processId, 0L)
    }
}

/** A polled task: status 2 or 3 polls again after its interval, 10 fetches the result image. */
class TaskResultRunnable(
    private val activity: SSZEditBodySizeActivity,
    private val processId: Long,
    private val data: SSZMediaFittingRoomTaskData?
) : Runnable {
    override fun run() {
        if (!activity.isOperateValid(processId)) return
        if (data == null) {
            fail(activity, -1, 0, "get task data == null")
            return
        }
        // A poll answer for a task other than the current one is ignored without failing.
        if (data.taskId != activity.viewModel.taskId) return
        activity.viewModel.taskData = data
        // A missing status is treated as 13 and falls to the failure branch.
        val status = data.status ?: 13
        activity.viewModel.taskStatus = status
        val resultImageId = data.result?.tryOnImage ?: ""
        when {
            status == 2 || status == 3 -> {
                // The task's 0 to 100 progress is mapped into 0.4 to 0.64. For example, progress
                // 50 gives 0.4 + 0.5 × 0.24 = 0.52. A missing interval polls again with a delay of
                // 0.
                activity.updateProgressInMainThread(processId, 0.4f + (data.progress ?: 0) / 100f * 0.24f)
                activity.doGetTask(processId, data.interval ?: 0L)
            }
            // Status 10 with no image id is not a success; it falls through to the failure branch.
            status == 10 && resultImageId.isNotEmpty() -> {
                activity.viewModel.resultImageId = resultImageId
                activity.updateProgressInMainThread(processId, 0.65f)
                activity.downloadImage(activity.getJobId(), resultImageId)
            }
            else -> fail(activity, data.result?.errorCode ?: -1, status, "get task status:$status")
        }
    }
}

class DownloadProgressRunnable(private val activity: SSZEditBodySizeActivity, private val processId: Long, private val progress: Int) : Runnable {
    override fun run() {
        // Download percent is mapped into 0.65 to 1.0; for example, 50 gives 0.65 + 0.5 × 0.35 =
        // 0.825. A value of 0 or outside 1 to 100 leaves the dialog unchanged.
        if (activity.isOperateValid(processId) && progress in 1..100) {
            activity.updateProgressInMainThread(processId, 0.65f + progress / 100f * 0.35f)
        }
    }
}

class DownloadFailRunnable(
    private val activity: SSZEditBodySizeActivity,
    private val processId: Long,
    private val errorCode: Int,
    private val msg: String
) : Runnable {
    override fun run() {
        if (activity.isOperateValid(processId)) fail(activity, errorCode, 0, msg)
    }
}

/** The try-on image is handed to the job's host as the fitting room's result, and the page closes. */
class DownloadSuccessRunnable(
    private val activity: SSZEditBodySizeActivity,
    private val processId: Long,
    private val path: String,
    private val errorCode: Int,
    private val msg: String
) : Runnable {
    override fun run() {
        if (!activity.isOperateValid(processId)) return
        // The dialogs close before the file is checked, so they are closed on both the success and
        // the failure paths.
        activity.dismissLoading()
        if (!FileUtils.isFileExist(path)) {
            fail(activity, errorCode, 0, msg)
            return
        }
        activity.viewModel.resultImagePath = path
        // If the task data is missing, a fresh task data object carries the result image path.
        val taskData = activity.viewModel.taskData ?: SSZMediaFittingRoomTaskData()
        taskData.resultImagePath = FileUtils.formatPath(path)
        // The result sent carries the job id, code 0, the task data and an empty message.
        val result = JsonUtils.toJsonString(FittingRoomCropResult(activity.getJobId(), 0, taskData, ""))
        BridgeEventUtils.sendEvent("SSZME_FITTING_ROOM_RESULT_EVENT", result)
        EventBus.getDefault().post(MediaActivityFinishEvent(activity.getJobId()))
        // Success is reported with code 0, and then the view model forgets the attempt before the
        // page finishes.
        activity.viewModel.clearLastTask(0, 0f, 0, "")
        activity.finish()
    }
}
