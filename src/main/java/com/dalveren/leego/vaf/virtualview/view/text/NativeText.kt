package com.dalveren.leego.vaf.virtualview.view.text

/**
 * A text drawn by a native TextView; mLineHeight in pixels, 0 for the font's own.
 */
open class NativeText : TextBase() {
    @JvmField
    var mLineHeight = 0
}
