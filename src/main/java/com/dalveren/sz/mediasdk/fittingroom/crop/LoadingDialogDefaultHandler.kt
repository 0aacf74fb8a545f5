package com.dalveren.sz.mediasdk.fittingroom.crop

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediauicomponent.dialog.DialogCancelListener

/** Logs a cancel of the crop page's loading dialog that no callback takes. */
class LoadingDialogDefaultHandler private constructor() : DialogCancelListener {
    override fun onCancel() {
        MediaLogger.info("SSZMediaFittingRoomCropActivity", "loading dialog cancelled")
    }

    companion object {
        @JvmField
        val INSTANCE = LoadingDialogDefaultHandler()
    }
}
