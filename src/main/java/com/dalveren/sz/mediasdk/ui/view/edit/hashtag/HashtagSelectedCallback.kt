package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

/**
 * Hands a hashtag picked in the selection view to the presenter.
 */
class HashtagSelectedCallback(private val presenter: HashtagPresenter) : HashtagSelectionView.OnHashtagSelectedCallback {

    override fun onHashtagSelected(model: SSZStickerHashtagModel, rank: Int) {
        presenter.onHashtagSelected(model, rank)
    }
}
