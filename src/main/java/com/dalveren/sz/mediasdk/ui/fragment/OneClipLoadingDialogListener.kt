package com.dalveren.sz.mediasdk.ui.fragment

import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener

/** The one-clip loading dialog was closed by the user: the run stops and the dialog goes, so the next run makes a new one. */
class OneClipLoadingDialogListener(private val fragment: SSZNewMediaFragment) : DialogCancelListener {
    override fun onCancel() {
        fragment.oneClipSession?.cancel()
        fragment.altProgressDialog?.dismiss()
        fragment.altProgressDialog = null
    }
}
