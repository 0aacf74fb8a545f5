package com.dalveren.sz.mediasdk.ui.inter

/**
 * How the take page's fragments show or hide the page's toast.
 */
interface IToastCallback {
    fun showToast(isShow: Boolean, text: String?)
}
