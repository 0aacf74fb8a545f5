package com.dalveren.leego.vaf.virtualview.view.text

import android.graphics.Color
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import com.dalveren.leego.vaf.virtualview.core.ViewCache

/**
 * Base of the virtual text views: the text size in pixels and the text colour.
 */
abstract class TextBase(context: VafContext, viewCache: ViewCache) : ViewBase(context, viewCache) {
    @JvmField
    var mTextSize = 0

    var textColor: Int = Color.BLACK
}
