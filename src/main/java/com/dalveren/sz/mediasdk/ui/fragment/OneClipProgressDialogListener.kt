package com.dalveren.sz.mediasdk.ui.fragment

import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener

/** The one-clip processing dialog was closed by the user: the run stops and the dialog goes. */
class OneClipProgressDialogListener(private val fragment: SSZNewMediaFragment) : DialogCancelListener {
    override fun onCancel() {
        fragment.oneClipSession?.cancel()
        fragment.progressDialog?.dismiss()
        fragment.progressDialog = null
    }
}
