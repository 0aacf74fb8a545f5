package com.dalveren.app.ui.home.native_home.template_fz

import com.dalveren.app.manager.ToastManager

/**
 * A failed load: the progress and the pull-to-refresh spinner stop and a toast tells why.
 */
class TagSelectionErrorHandler(private val activity: RemoteTagSelectionActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        activity.uiHelper.hide()
        activity.binding.refreshLayout.isRefreshing = false
        ToastManager.instance.show("Failed to load templates: ${error.message}", null)
    }
}
