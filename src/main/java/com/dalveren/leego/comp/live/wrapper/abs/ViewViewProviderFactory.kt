package com.dalveren.leego.comp.live.wrapper.abs

import com.dalveren.leego.comp.live.utils.DREViewContext

/** Makes the live player view of a card; the player is the plain stand-in view. */
object ViewViewProviderFactory {
    @JvmStatic
    fun create(viewContext: DREViewContext): EmptyVideoView = EmptyVideoView(viewContext.context, viewContext.eventSender)
}
