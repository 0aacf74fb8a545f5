package com.dalveren.sz.mediasdk.fittingroom.crop

import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import java.lang.ref.WeakReference

/** A cancelled loading dialog cancels the crop page's try-on task. */
class LoadingDialogCallback(val dialog: LoadingDialog, activity: SSZMediaFittingRoomCropActivity) : DialogCancelListener {
    private val activityRef = WeakReference(activity)

    override fun onCancel() {
        activityRef.get()?.doCancelTask()
    }
}
