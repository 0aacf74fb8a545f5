package com.dalveren.sz.bizcommon.utils

import android.app.Activity
import android.view.View
import com.dalveren.szconfigurationcenter.ConfigCenter

/** Small helpers of the short-video pages: an empty text, the soft keyboard. */
object CommonUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) = ConfigCenter.hideKeyboard(activity, view)
}
