/*
 * Drives the timeline's delete button. On bind it shows the button, sets its label and reports an
 * impression. A click finds the segment under the playhead and checks the project's duration and
 * clip-count limits. It then pauses playback and asks for confirmation. Confirming publishes the
 * asset to deletedAssetLiveData and then sends a delete action to the editor governor. The
 * injected governor and view model must be set before onBind runs.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.app.Dialog
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action.SSZAction
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.abs

class SSZDeleteAssetController : SSZViewController() {

    /** 判定点击时误差，过滤临界点 */
    private val maxDeviation = 2

    private val tag = "SSZDeleteAssetController"

    private val deleteView: View by lazy { findViewById(R.id.delete) }

    private val deleteTextView: TextView by lazy { findViewById(R.id.tv_delete) as TextView }

    @SSZInject
    lateinit var editorGovernor: SSZEditorGovernor

    @SSZInject
    lateinit var timelineViewModel: SSZTimelineViewModel

    override fun onBind() {
        super.onBind()
        deleteView.visibility = View.VISIBLE
        deleteTextView.text = ConfigCenter.string(R.string.media_sdk_btn_name_delete)
        // The listener reads scrollX and the segments when the button is clicked, not when it is
        // bound, so it always uses the current playhead.
        deleteView.setOnClickListener {
            // 只能删除播放到的那个片段
            var realScrollX = timelineViewModel.scrollX
            // A playhead past the end of the content is pulled back to the end. For example, with
            // scrollX 1010 and realTimeWidth 1000, the lookup uses 1000, so the last clip can
            // still be deleted.
            if (realScrollX > timelineViewModel.realTimeWidth) {
                realScrollX = timelineViewModel.realTimeWidth//如果在最后的位置删除，用最接近总时长的位置即可
            }
            var deleteSegment = timelineViewModel.getSegmentByPos(realScrollX)
            // A position on or near the right edge of the last segment may match no segment. If it
            // lies within maxDeviation (2) of that edge, such as 998 against a right edge of 1000,
            // the last segment is used.
            if (deleteSegment == null
                && abs(
                    realScrollX - timelineViewModel.lastSegment.right
                ) <= maxDeviation) {
                deleteSegment = timelineViewModel.lastSegment
            }

            deleteSegment?.let {
                if (!canDeleteAsset(it.id)) {
                    return@setOnClickListener
                }

                // Playback is stopped before the confirmation dialog opens.
                timelineViewModel.videoOnPlayLiveData.setValue(false)
                showConfirmDialog(it.id)
            }
        }

        timelineViewModel.reportTrimmerDeleteButtonImpression()
    }

    private fun canDeleteAsset(deleteId: Long): Boolean {
        var valid = true
        var toast = ""
        val duration = editorGovernor.projectDuration
        val asset = editorGovernor.getAsset(deleteId)

        // Rejects a deletion that would leave less than the total minimum. With a duration of 5.0,
        // a 2.5 clip and a minimum of 3.0, the result is -0.5, which is rejected. Leaving exactly
        // 3.0 gives 0, which passes. The ZERO tolerance keeps rounding error from blocking that
        // exact case.
        if (duration - (asset?.duration ?: 0.0) - SSZTrimConstants.TOTAL_MIN_DURATION <= -SSZTrimConstants.ZERO) {
            valid = false
            toast = ConfigCenter.string(
                R.string.media_sdk_trim_selected_min,
                SSZTrimConstants.TOTAL_MIN_DURATION.toInt()
            )
        }

        // This check runs after the duration check, so when both fail, its message replaces the
        // duration message and only one toast appears.
        if (editorGovernor.assets.size <= 1) {
            valid = false
            toast = ConfigCenter.string(R.string.media_sdk_seg_delete_min)
        }

        if (toast.isNotEmpty()) {
            ToastUtils2.showToast(activity, toast, Toast.LENGTH_SHORT, false)
        }

        return valid
    }

    private fun showConfirmDialog(deleteId: Long) {
        val confirmDialog = ConfirmDialog()
        val builder = ConfirmDialog.Builder()
        builder.msg = ConfigCenter.string(R.string.media_sdk_seg_delete_pop)
        builder.buttonLeftName = ConfigCenter.string(R.string.media_sdk_btn_cancel)
        builder.buttonRightName = ConfigCenter.string(R.string.media_sdk_btn_confirm)
        builder.actionCallback = object : CommonDialog.ActionCallback {
            override fun onPositive(dialog: Dialog?) {
                timelineViewModel.reportTrimmerDeleteConfirmDialogConfirmClick()
                // The asset is looked up again by id when the user confirms. If it is gone,
                // nothing is published or deleted, though the confirm click has already been
                // reported.
                val asset = editorGovernor.getAsset(deleteId)
                Logger2.log(tag, "delete asset: ${asset?.id}")
                asset ?: return
                // Observers receive the asset before the delete action is passed to the governor.
                timelineViewModel.deletedAssetLiveData.setValue(asset)
                editorGovernor.handleAction(SSZAction.SSZDeleteAssetAction((deleteId)))
            }

            override fun onNegative(dialog: Dialog?) {
                timelineViewModel.reportTrimmerDeleteConfirmDialogClose()
            }

            override fun onDismiss() {
            }
        }
        confirmDialog.show(activity, builder)

        timelineViewModel.reportTrimmerDeleteConfirmDialogImpression()
    }
}
