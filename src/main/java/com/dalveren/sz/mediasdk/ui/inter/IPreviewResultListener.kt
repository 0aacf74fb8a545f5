package com.dalveren.sz.mediasdk.ui.inter

import android.os.Parcelable

/**
 * Told of the selection a cancelled media preview hands back (`preview_result_selected_list`).
 */
interface IPreviewResultListener {
    fun onPreviewResult(selected: ArrayList<Parcelable>?)
}
