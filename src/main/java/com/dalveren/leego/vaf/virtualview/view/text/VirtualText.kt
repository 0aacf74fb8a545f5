package com.dalveren.leego.vaf.virtualview.view.text

/**
 * A text drawn straight on its host's canvas; mLineHeight in pixels, 0 for the font's own.
 */
open class VirtualText : TextBase() {
    @JvmField
    var mLineHeight = 0
}
