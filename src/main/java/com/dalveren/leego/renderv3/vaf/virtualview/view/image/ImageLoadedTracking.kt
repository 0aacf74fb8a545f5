/*
 * Emits an image-loaded event for a virtual view whose isOnImageLoaded flag is set. The View
 * overload unwraps an IContainer to its virtual view and ignores any other view. The work runs on
 * the UI thread, and any exception is caught and passed to the exception callback when one is
 * registered.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image

import android.view.View
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.ExceptionDispatcher
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.render.common.ImageLoadData
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

object ImageLoadedTracking {
    fun onImageLoaded(
        vafContext: VafContext,
        view: View,
        data: Any?
    ) {
        // Views that are not containers produce no event.
        if (view is IContainer<*>) {
            onImageLoaded(vafContext, view.virtualView, data)
        }
    }

    fun onImageLoaded(
        vafContext: VafContext,
        virtualView: DREViewBase?,
        data: Any?
    ) {
        // The check and the emit run on the UI thread, whatever thread the image loader calls
        // from.
        ThreadUtils.runOnUiThread {
            runCatching {
                if (DRELogger.isLogEnable) {
                    // Debug details are only assembled when logging is enabled
                    "$virtualView ${virtualView?.isOnImageLoaded} $data"
                }
                // No event is emitted when the view is missing, has not opted in, or the data is
                // null.
                if (virtualView == null || !virtualView.isOnImageLoaded || data == null) return@runCatching
                val eventData = EventData.obtainData(vafContext, virtualView)
                // ImageLoadData adds data, errorCode and errorMsg, with null strings sent as
                // empty; other data types emit the event with no added params.
                if (data is ImageLoadData) {
                    eventData.paramMap["data"] = data.data ?: ""
                    eventData.paramMap["errorCode"] = data.errorCode
                    eventData.paramMap["errorMsg"] = data.errorMsg ?: ""
                }
                // Errors are forwarded only when a callback is registered under that key;
                // otherwise they are dropped.
                vafContext.eventManager.emitEvent(45, eventData)
            }.exceptionOrNull()?.let { error ->
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let { callback ->
                    ExceptionDispatcher.dispatch(error, callback)
                }
            }
        }
    }
}
