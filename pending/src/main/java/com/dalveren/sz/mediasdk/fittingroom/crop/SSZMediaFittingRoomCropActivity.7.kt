package com.dalveren.sz.mediasdk.fittingroom.crop

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.sticker.crop.view.IMGView
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog

@Keep
class SSZMediaFittingRoomCropActivity : BaseActivity() {

    /**
     * When perfEntry is non-null, each method below first offers its call to the ShPerf helpers,
     * and if they report it handled, the method's own body is skipped.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        private fun runDismissLoading(action: Runnable) {
            // ShPerfC needs two calls: on() only asks whether to intercept, and perf() then runs
            // the replacement.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(action), null, perfEntry, true, 35, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(action), null, perfEntry, true, 35, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)
                return
            }
            action.run()
        }

        private fun runShowToastWhenFail(action: Runnable) {
            val perf = perfEntry
            // ShPerfB.perf returns an array whose element 0 is the handled flag; where the method
            // returns a value, element 1 holds it.
            if (perf != null && (ShPerfB.perf(arrayOf<Any>(action), null, perf, true, 100, arrayOf<Class<*>>(Runnable::class.java), Void.TYPE)[0] as Boolean)) {
                return
            }
            action.run()
        }

    }

    private val loadingDialogDelegate: Lazy<LoadingDialog>
    private val queueingDialogDelegate: Lazy<QueueingDialog>
    private val viewModelDelegate: Lazy<FittingRoomViewModel>
    private var cropView: IMGView? = null
    private var bodySizeContainer: FrameLayout? = null

    /**
     * 上传裁剪图
     */
    private fun doUploadCropImage(useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(useCase), this, perf, false, 49, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        bolts.Task.c {
            notifyCropImg()
        }
    }

    private fun getLoadingDialog(): LoadingDialog {
        val perf = perfEntry
        if (perf != null) {
            val result = ShPerfB.perf(arrayOf<Any>(), this, perf, false, 52, arrayOf<Class<*>>(), LoadingDialog::class.java)
            if ((result[0] as Boolean)) return result[1] as LoadingDialog
        }
        // The dialog is created on first access and reused after that.
        return loadingDialogDelegate.value
    }

    private fun getQueueingDialog(): QueueingDialog {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(), this, entry, false, 53, arrayOf<Class<*>>(), QueueingDialog::class.java)
            if (result) {
                return ShPerfC.perf(arrayOf<Any>(), this, entry, false, 53, arrayOf<Class<*>>(), QueueingDialog::class.java) as QueueingDialog
            }
        }
        return queueingDialogDelegate.value
    }

    private fun getViewModel(): FittingRoomViewModel {
        // ShPerfA is called even when perfEntry is null; only result.on decides whether its result
        // replaces the lazy view model.
        val result = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 54, arrayOf<Class<*>>(), FittingRoomViewModel::class.java)
        if (result.on) return result.result as FittingRoomViewModel
        return viewModelDelegate.value
    }

    /**
     * 处理切换流程的结果
     */
    private fun handleChangeFlow(createData: SSZMediaFittingRoomTaskCreateData?, useCase: Long) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf(createData, useCase), this, entry, false, 56, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf(createData, useCase), this, entry, false, 56, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        // Work is posted through cropView so it runs on that view's thread; if cropView is null,
        // the result is dropped and nothing happens.
        cropView?.post {
            // A missing create result ends on the fail page instead of creating a task.
            if (createData == null) {
                jumpToFittingRoomFailPage(false)
                return@post
            }
            doCreateTask(useCase)
        }
    }

    /**
     * 创建任务结果的回调
     */
    private fun handleCreateTryonTaskResult(body: SSZMediaFittingRoomTaskCreateData?, useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf(body, useCase), this, perf, false, 58, arrayOf(SSZMediaFittingRoomTaskCreateData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            if (body == null) {
                jumpToFittingRoomFailPage(false)
                return@post
            }
            doOtherProcess()
        }
    }

    /** 下载处理结果图片过程中的进度变化 */
    private fun handleDownloadResultImageProgress(useCase: Long, progress: Int) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(useCase, progress), this, entry, false, 62, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>(useCase, progress), this, entry, false, 62, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        cropView?.post {
            // Progress arrives as a percentage and is scaled to a fraction, e.g. 45 becomes 0.45f.
            updateLoadingProgress(useCase, progress / 100f, true)
        }
    }

    /**
     * 处理试穿任务结果的回调
     */
    private fun handleGetTaskResult(body: SSZMediaFittingRoomTaskData?, useCase: Long) {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf(body, useCase), this, perf, false, 64, arrayOf(SSZMediaFittingRoomTaskData::class.java, Long::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            // A null task result is treated as a failed try-on.
            if (body == null) {
                // 处理试穿失败
                jumpToFittingRoomFailPage(false)
                return@post
            }
            jumpToFittingRoomSuccessPage()
        }
    }

    private fun hideBodySizePanel() {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(), this, perf, false, 70, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        // GONE also frees the panel's layout space; nothing happens if the container is null.
        bodySizeContainer?.let {
            it.visibility = View.GONE
        }
    }

    private fun isLoadingDialogShowing(): Boolean {
        val perf = perfEntry
        if (perf != null) {
            val result = ShPerfB.perf(arrayOf<Any>(), this, perf, false, 82, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType!!)
            if ((result[0] as Boolean)) return result[1] as Boolean
        }
        // Either dialog being visible counts as loading, so both must be dismissed before this
        // reports false.
        return getLoadingDialog().isShowing() || getQueueingDialog().isShowing()
    }

    /**
     * 跳转到结果页面
     */
    private fun jumpToFittingRoomFailPage(isHumanBody: Boolean) {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            // The boolean is passed boxed as a byte, 1 for true and 0 for false, while the
            // declared parameter type stays primitive boolean.
            val result = ShPerfC.on(arrayOf<Any>((if (isHumanBody) 1 else 0).toByte()), this, entry, false, 86, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>((if (isHumanBody) 1 else 0).toByte()), this, entry, false, 86, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        cropView?.post {
            // The loading UI is dismissed before finish(), so no dialog is left attached to a
            // closing activity.
            dismissLoading()
            finish()
        }
    }

    private fun jumpToFittingRoomSuccessPage() {
        val perf = perfEntry
        if (perf != null && (ShPerfB.perf(arrayOf<Any>(), this, perf, false, 88, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) return
        cropView?.post {
            dismissLoading()
            finish()
        }
    }

    private fun startHumanBodyDetect() {
        val entry = perfEntry
        if (ShPerfC.checkNotNull(entry)) {
            val result = ShPerfC.on(arrayOf<Any>(), this, entry, false, 104, arrayOf<Class<*>>(), Void.TYPE)
            if (result) {
                ShPerfC.perf(arrayOf<Any>(), this, entry, false, 104, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
        }
        bolts.Task.c {
            doOtherProcess()
        }
    }

}
