/*
 * Stand-in for an obfuscated listener that no published library holds, written from its caller: the
 * remote template page's pull to refresh loads the templates again.
 */
package com.google.android.exoplayer2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.app.ui.home.native_home.template_fz.LoadTagsCoroutine
import com.dalveren.app.ui.home.native_home.template_fz.RemoteTagSelectionActivity
import kotlinx.coroutines.launch

class f0(private val activity: RemoteTagSelectionActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.launch(block = LoadTagsCoroutine(activity))
    }
}
