package com.dalveren.sz.mediasdk.mediautils.utils.view

import android.content.Context
import android.widget.Toast

/**
 * The media pages' short toasts, by text or by string resource (shown through [ToastUtils2]).
 */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, text: CharSequence?) {
        ToastUtils2.show(context, text, Toast.LENGTH_SHORT, false)
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        showResToast(context, resId)
    }

    @JvmStatic
    fun showResToast(context: Context, resId: Int) {
        ToastUtils2.show(context, resId)
    }
}
