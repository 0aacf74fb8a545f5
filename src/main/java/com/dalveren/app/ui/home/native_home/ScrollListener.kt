package com.dalveren.app.ui.home.native_home

import androidx.recyclerview.widget.RecyclerView

/**
 * Pauses the recording of templates while the home list scrolls; it goes on once the list rests.
 */
class ScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        HomepageTemplateAutoPreCreator.paused = newState != RecyclerView.SCROLL_STATE_IDLE
    }
}
