package com.dalveren.sz.mediasdk.album.preview.dialog

import android.app.Activity

/**
 * The album's preview state over a page: a spinner while a picked picture is fetched.
 */
class PreviewDialog(activity: Activity) {
    private val loading = LoadingDialog(activity)

    fun showLoading() {
        loading.show()
    }

    fun hideLoading() {
        loading.dismiss()
    }
}
