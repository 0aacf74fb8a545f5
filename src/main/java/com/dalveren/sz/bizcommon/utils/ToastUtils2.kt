package com.dalveren.sz.bizcommon.utils

import android.content.Context
import android.widget.Toast

/** Short toasts of the short-video pages. */
object ToastUtils2 {
    @JvmStatic
    fun show(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

/** The toasts under the name the profile page uses. */
typealias ToastUtils = ToastUtils2
