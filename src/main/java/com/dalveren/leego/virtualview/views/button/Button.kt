package com.dalveren.leego.virtualview.views.button

import android.view.View
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import com.dalveren.leego.vaf.virtualview.core.ViewCache

/**
 * The virtual view that [ButtonView] shows, made by its [Builder] as the view factory would; the
 * button loads its icon through the context's image loader.
 */
class Button(context: VafContext, viewCache: ViewCache) : ViewBase(context, viewCache) {
    private val buttonView = ButtonView(context.applicationContext, context.imageLoader, this)

    override fun getNativeView(): View = buttonView

    class Builder : ViewBase.IBuilder {
        override fun build(context: VafContext, viewCache: ViewCache): ViewBase = Button(context, viewCache)
    }
}
