package com.dalveren.leego.vaf.virtualview.view.text

/**
 * Base of the virtual text views: the text size in pixels.
 */
abstract class TextBase {
    @JvmField
    var mTextSize = 0
}
