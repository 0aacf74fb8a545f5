/*
 * Template one-clip preview screen driven by string actions sent to handleAction. It stores a task
 * to run on the next resume, remembers the current processing job and shows one of three progress
 * dialogs. It sends progress updates to whichever dialog is showing, and it forwards export and
 * one-clip start and end actions to the view model's action handler. A show request with true uses
 * LoadingDialog when simple loading is enabled and ProcessingDialog otherwise, while false uses
 * FakeProgressDialog. Dialogs are created lazily and reused while open, and hideLoadingDialogs
 * closes them on the hide action and when the activity is being left.
 */
package com.dalveren.sz.mediasdk.album.preview.template.oneclip

import com.dalveren.sz.mediasdk.album.preview.PreviewTask
import com.dalveren.sz.mediasdk.album.preview.activity.SSZBasePreviewActivity
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig
import com.dalveren.sz.mediauicomponent.dialog.FakeProgressDialog
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.ProcessingDialog

class SSZTemplateOneClipPreviewActivity : SSZBasePreviewActivity() {
    // Task deferred until the activity is resumed
    @JvmField
    var pendingTask: Runnable? = null

    @JvmField
    var processingJob: PreviewTask? = null

    @JvmField
    var processingDialog: ProcessingDialog? = null

    @JvmField
    var loadingDialog: LoadingDialog? = null

    @JvmField
    var oneClipLoadingDialog: FakeProgressDialog? = null

    override fun onLeavingActivity(leaving: Boolean) {
        hideLoadingDialogs()
    }

    override fun onResume() {
        super.onResume()
        // The task runs at most once, because it is cleared right after running. A newer
        // ACTION_PEND_TASK_WHEN_PAUSED replaces a task that has not run yet.
        pendingTask?.run()
        pendingTask = null
    }

    override fun handleAction(actionId: String, vararg args: Any?) {
        // The base class handles every action first, and the cases below add to that.
        super.handleAction(actionId, *args)
        when (actionId) {
            "ACTION_PEND_TASK_WHEN_PAUSED" -> {
                // Malformed arguments are ignored and keep the previous value; the same check
                // guards the other cases below.
                if (args.size != 1 || args[0] !is Runnable) return
                pendingTask = args[0] as? Runnable
            }
            "ACTION_GET_PROCESSING_JOB" -> {
                if (args.size != 1 || args[0] !is PreviewTask) return
                processingJob = args[0] as? PreviewTask
            }
            "ACTION_HIDE_ONE_CLIP_LOADING" -> {
                hideLoadingDialogs()
            }
            "ACTION_SHOW_ONE_CLIP_LOADING" -> {
                // Expects exactly [Boolean, List?]; a second argument that is not a List becomes
                // null.
                if (args.size != 2 || args[0] !is Boolean) return
                val show = args[0] as Boolean
                val replaceMediaList = args[1] as? List<*>
                if (show) {
                    // In simple-loading mode the media list is unused, and the early return means
                    // no ProcessingDialog is built.
                    if (EndpointConfig.isSimpleLoadingEnabled()) {
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog(this).apply {
                                dialogListener = DialogListener(this@SSZTemplateOneClipPreviewActivity)
                            }
                        }
                        // This check also stops an already open dialog from being shown again.
                        if (loadingDialog?.isShowing() == false) {
                            loadingDialog?.show()
                        }
                        return
                    }

                    if (processingDialog == null) {
                        processingDialog = ProcessingDialog(this).apply {
                            dialogListener = OneClipDialogListener(this@SSZTemplateOneClipPreviewActivity)
                        }
                    }
                    // A processing dialog that is already showing keeps its current media list and
                    // progress; only a newly opened one starts at 0.4 with the replacement list.
                    if (processingDialog?.isShowing() == false) {
                        processingDialog?.setMediaList(replaceMediaList)
                        processingDialog?.setProgress(0.4f)
                        processingDialog?.show()
                    }
                } else {
                    // This instance survives hiding because it is reset rather than nulled, so
                    // later show requests reuse it.
                    if (oneClipLoadingDialog == null) {
                        oneClipLoadingDialog = FakeProgressDialog(this@SSZTemplateOneClipPreviewActivity)
                    }
                    if (oneClipLoadingDialog?.isShowing() == false) {
                        oneClipLoadingDialog?.show(0f, 0.1f)
                    }
                }
            }
            "ACTION_UPDATE_ONE_CLIP_LOADING_PROGRESS" -> {
                if (args.size != 1 || args[0] !is Float) return
                val progress = args[0] as Float
                // Only one dialog gets the value, checked in the order fake, processing, loading.
                // If both the fake and the processing dialog are showing, only the fake one moves,
                // and if none is showing the update is dropped.
                if (oneClipLoadingDialog?.isShowing() == true) {
                    oneClipLoadingDialog?.setProgress(progress)
                } else if (processingDialog?.isShowing() == true) {
                    processingDialog?.setProgress(progress)
                } else if (loadingDialog?.isShowing() == true) {
                    loadingDialog?.setProgress(progress)
                }
            }
            "ACTION_START_TEMPLATE_EXPORT", "ACTION_START_TEMPLATE_ONE_CLIP_PROCESS" -> {
                // Forwarded unchanged with all arguments; nothing happens when the view model has
                // no action handler.
                viewModel().actionHandler?.dispatch(actionId, *args)
            }
            "ACTION_END_TEMPLATE_EXPORT", "ACTION_END_TEMPLATE_ONE_CLIP_PROCESS" -> {
                viewModel().actionHandler?.dispatch(actionId, *args)
            }
        }
    }

    /**
     * Dismisses every showing dialog, checking in this order.
     */
    fun hideLoadingDialogs() {
        if (oneClipLoadingDialog?.isShowing() == true) {
            oneClipLoadingDialog?.dismiss()
            // Unlike the other two dialogs, which are nulled so the next show builds new ones,
            // this one is kept and reset for reuse.
            oneClipLoadingDialog?.reset()
        }
        if (processingDialog?.isShowing() == true) {
            processingDialog?.dismiss()
            processingDialog = null
        }
        if (loadingDialog?.isShowing() == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
