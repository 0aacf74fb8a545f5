package com.dalveren.sz.mediasdk.draftbox.ui

import android.widget.Toast
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunCallback
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import java.lang.ref.WeakReference

/**
 * Hears the draft save from the draft dialog, on the worker thread that ran it: a saved draft closes
 * the page, a failure leaves it open with a toast.
 */
class SaveDraftCallback(activity: SSZDraftMultipleEditActivity) : ISSZMediaDraftBoxFunCallback {

    private val activityRef = WeakReference(activity)

    override fun onResult(result: SSZMediaDraftBoxFunResult) {
        val activity = activityRef.get() ?: return
        activity.runOnUiThread {
            if (result.isSuccess) {
                activity.finish()
            } else {
                ToastUtils2.showToast(
                    activity, activity.getString(R.string.media_sdk_draft_save_failed_toast),
                    Toast.LENGTH_SHORT, false
                )
            }
        }
    }
}
