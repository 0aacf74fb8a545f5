package com.dalveren.sz.mediasdk.ui.activity.preview

import com.dalveren.sz.mediasdk.ui.uti.MediaSelectUtils

/** The limit a multi-video selection is checked against, and where its tip shows. */
class SelectionCheckCallback(
    private val activity: MediaPreviewBaseActivity,
    private val totalDuration: Long
) : MediaSelectUtils.ListCheckCallback {
    override fun getMaxTotalDuration(): Long = totalDuration

    override fun showToast(message: String) {
        activity.showErrorToast(message)
    }
}
