package com.dalveren.sz.mediasdk.sticker.view

import android.view.View
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A failed refresh of the picker's tabs is logged and leaves the picker on its error panel. */
class ExceptionHandler(key: CoroutineContext.Key<*>, private val dialog: SSZStickerPickerDialogV2) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.error("StickerPickDialogV2", "refreshTabUI failed", exception)
        dialog.loadingView?.visibility = View.GONE
        dialog.noNetworkContainer?.visibility = View.VISIBLE
    }
}
