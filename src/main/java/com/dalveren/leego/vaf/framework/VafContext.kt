package com.dalveren.leego.vaf.framework

import android.content.Context
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader
import com.dalveren.leego.vaf.virtualview.event.EventManager

/**
 * The context virtual views are built in; applicationContext is the app's; eventManager hands
 * the views' events to the processors registered for them; imageLoader loads the views' images.
 */
open class VafContext(context: Context) {
    val applicationContext: Context = context.applicationContext ?: context
    val eventManager = EventManager()
    val imageLoader = ImageLoader(applicationContext)
}
