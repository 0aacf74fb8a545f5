package com.dalveren.sz.mediasdk.coverchoose.mvp

import android.os.Bundle
import com.dalveren.sz.mediasdk.coverchoose.adapter.CoverTextAdapter
import com.dalveren.sz.mediasdk.text.StickerOpListener
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.sszplayer.listeners.PlayerListener

/** Hears the cover's text stickers change (added 0, moved 1, removed 2). */
interface ChooseCoverArtCallback {
    fun onStickerInfoChanged(info: TextEditInfo)
}

/** A tapped text cover adds a text in its font. */
class CoverAdapterListener(private val controller: ChooseCoverController) : CoverTextAdapter.Listener {
    override fun onTextCoverClick(fontId: Int) {
        controller.presenter?.addText(fontId)
    }
}

/** Once the cover's video is ready, it stands at the chosen frame. */
class CoverPlayerListener(private val controller: ChooseCoverController) : PlayerListener {
    override fun onPlayStateChanged(playState: Int) {
        controller.presenter?.let { controller.videoPlayer?.seekTo(it.currentTimeMillis) }
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {}
}

/** A text edited on the cover is an edit of the cover. */
class CoverStickerOpListener(private val controller: ChooseCoverController) : StickerOpListener() {
    override fun onTextEditFinish(text: TextEditInfo) {
        controller.presenter?.edited = true
    }
}

/** A text sticker added, moved or removed on the cover is an edit of the cover. */
class CoverWrapperCallback(private val controller: ChooseCoverController) : ChooseCoverArtCallback {
    override fun onStickerInfoChanged(info: TextEditInfo) {
        controller.presenter?.edited = true
    }
}
