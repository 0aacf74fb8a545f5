package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerDialogV2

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
}
