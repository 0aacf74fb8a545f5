package com.dalveren.sz.mediasdk.fittingroom.crop

import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog
import java.lang.ref.WeakReference

/** A cancelled queueing dialog cancels the crop page's try-on task. */
class QueueingDialogCallback(activity: SSZMediaFittingRoomCropActivity, val dialog: QueueingDialog) : DialogCancelListener {
    private val activityRef = WeakReference(activity)

    override fun onCancel() {
        activityRef.get()?.doCancelTask()
    }
}
