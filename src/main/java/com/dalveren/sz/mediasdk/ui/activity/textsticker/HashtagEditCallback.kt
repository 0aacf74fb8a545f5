package com.dalveren.sz.mediasdk.ui.activity.textsticker

import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.HashtagPresenter

/**
 * A hashtag picked from the list ends the hashtag's edit.
 */
class HashtagEditCallback(private val view: TextEditView) : HashtagPresenter.Callback {

    override fun onHashtagSelected() {
        view.commitText()
    }
}
