package com.dalveren.leego.vaf.virtualview.view.text

import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewCache

/**
 * A text drawn straight on its host's canvas; mLineHeight in pixels, 0 for the font's own.
 */
open class VirtualText(context: VafContext, viewCache: ViewCache) : TextBase(context, viewCache) {
    @JvmField
    var mLineHeight = 0
}
