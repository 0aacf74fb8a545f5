package com.dalveren.sz.mediasdk.sticker

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerDialogV2
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

/**
 * What a sticker picker opened for a job shows: the job, the sticker settings and the page it
 * reports under, and whether its GIF tab and its search are on (both on unless the business turns
 * them off). The sticker manager opens the picker with it, and keeps here the picker's dialog and
 * the listener it hears picks through.
 */
class StickerPickerController(
    val jobId: String?,
    val stickerConfig: Any?,
    val trackPageName: String,
    val logicConfig: Any?
) {
    var gifEnabled = true

    var searchEnabled = true

    var pickerDialog: SSZStickerPickerDialogV2? = null

    var dialogListener: SSZStickerPickerDialogV2.DialogListener? = null

    fun isShowing(): Boolean = pickerDialog?.isAdded == true

    // The live page's picker: its window background, whether it shows the text tab and the live
    // upload tab, whether it is the live page's (no hashtags), and whether a pick closes it.
    var backgroundResId = R.drawable.media_sdk_background_sticker_picker_dialog_v2
    var showTextTab = true
    var showLiveUploadSticker = false
    var isLiveMode = false
    var hideOnSelect = false

    /** Told of the stickers picked and of the picker's close. */
    var panelListener: PanelListener? = null

    /** A picked sticker not placed yet, and the load it waits on (both dropped when the picker hides). */
    var pendingSelection: StickerIcon? = null
    var stickerSubscription: AtomicReference<Subscription>? = null

    /** The picker's close, told to the panel listener. */
    val closeEvent = CloseEvent()

    inner class CloseEvent {
        fun emit(closed: Boolean) {
            panelListener?.onPanelClosed(closed)
        }
    }

    interface PanelListener {
        fun onStickerSelected(stickerIcon: StickerIcon)

        fun onPanelClosed(closed: Boolean)
    }
}
