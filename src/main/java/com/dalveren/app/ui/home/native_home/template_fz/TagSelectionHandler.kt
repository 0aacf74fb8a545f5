package com.dalveren.app.ui.home.native_home.template_fz

import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate

/**
 * A finished load: the progress and the pull-to-refresh spinner stop; the first load scrolls to the
 * cached template.
 */
class TagSelectionHandler(private val activity: RemoteTagSelectionActivity) : (List<RemoteTemplate>) -> Unit {
    override fun invoke(templates: List<RemoteTemplate>) {
        activity.uiHelper.hide()
        activity.binding.refreshLayout.isRefreshing = false
        if (!activity.initialized) {
            activity.initialized = true
            val position = activity.adapter.shown.indexOf(RemoteTagSelectionActivity.cachedTemplate)
            if (position >= 0) {
                activity.binding.remoteTagRv.scrollToPosition(position)
            }
        }
    }
}
