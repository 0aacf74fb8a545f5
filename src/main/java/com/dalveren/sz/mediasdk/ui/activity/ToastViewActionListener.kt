package com.dalveren.sz.mediasdk.ui.activity

import com.dalveren.sz.mediasdk.widget.toast.SSZMediaToastView

/** A tap on the take page's toast hides it. */
class ToastViewActionListener(@JvmField val activity: SSZMediaActivity) : SSZMediaToastView.ActionCallback {
    override fun onAction(view: SSZMediaToastView, toastType: Int) {
        view.hide()
    }
}
