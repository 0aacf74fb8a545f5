package com.dalveren.app.ui.chat2.mediabrowser

import android.os.Bundle
import com.dalveren.app.ui.chat2.mediabrowser.data.MediaBrowserViewModelProvider
import com.dalveren.br.R

/**
 * The chat's media browser: the pages of the conversation's media messages, starting at the message
 * that opened it, over the paging state saved with the screen.
 */
class ChatMediaBrowserView(
    activity: ChatMediaBrowserActivity,
    val browserData: ChatMediaBrowserActivity.BrowserData,
    savedInstanceState: Bundle?,
    callback: MediaBrowserCallback,
) : MediaBrowserView(activity, callback) {
    val presenter = ChatMediaBrowserPresenter(MediaBrowserViewModelProvider.INSTANCE.get())
    val trackingSession = ChatMediaBrowserTrackingSession(browserData)

    init {
        savedInstanceState?.getBundle("presenter_save_state")?.let { presenter.restore(it) }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        val pages = ChatMediaBrowserPageView(context)
        pages.id = R.id.browser
        pages.adapter.items.addAll(presenter.models)
        pages.adapter.notifyDataSetChanged()
        pages.setCurrentPosition(presenter.models.indexOfFirst { it.msgId == browserData.msgId }.coerceAtLeast(0))
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
