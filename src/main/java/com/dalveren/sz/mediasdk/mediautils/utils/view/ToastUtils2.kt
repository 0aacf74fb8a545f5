package com.dalveren.sz.mediasdk.mediautils.utils.view

import android.content.Context
import android.widget.Toast

/**
 * The media pages' toasts. The last flag of the long forms asks for the message in the middle of
 * the screen; otherwise the system's place is kept.
 */
object ToastUtils2 {
    @JvmStatic
    fun show(context: Context, resId: Int) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT, false)
    }

    @JvmStatic
    fun show(context: Context, text: CharSequence?, duration: Int, center: Boolean) {
        if (text.isNullOrEmpty()) return
        val toast = Toast.makeText(context.applicationContext ?: context, text, duration)
        if (center) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0)
        }
        toast.show()
        ToastUtils.currentToast = toast
    }

    @JvmStatic
    fun showText(context: Context, text: CharSequence?, duration: Int, center: Boolean) {
        show(context, text, duration, center)
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence?) {
        show(context, text, Toast.LENGTH_SHORT, false)
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence?, duration: Int, center: Boolean) {
        show(context, text, duration, center)
    }
}
