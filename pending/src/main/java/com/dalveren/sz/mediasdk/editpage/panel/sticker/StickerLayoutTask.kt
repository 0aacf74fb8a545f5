package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.graphics.Rect
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * Posted to the keyboard placeholder once it has its new height: when the edited text lies under
 * it, the page is told to move the video up by [transY].
 */
class StickerLayoutTask(
    private val editView: StickerEditView,
    private val textEditInfo: TextEditInfo,
    private val transY: Ref.IntRef
) : Runnable {
    override fun run() {
        val keyboardRect = Rect()
        val textRect = Rect()
        editView.viewOverlappingTextKeyboard?.getGlobalVisibleRect(keyboardRect)
        textEditInfo.stickerView?.getGlobalVisibleRect(textRect)
        // A text with no view yet (a new one) is taken to lie under the keyboard.
        if (textEditInfo.stickerView == null || Rect.intersects(keyboardRect, textRect)) {
            val event = MediaArtTextKeyboardTransYEvent()
            event.isShow = true
            event.transHeight = transY.element
            EventBus.getDefault().post(event)
        }
    }
}
