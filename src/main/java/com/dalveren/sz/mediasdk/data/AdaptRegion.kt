package com.dalveren.sz.mediasdk.data

/**
 * Where a media page draws on this screen: the size of its 9:16 canvas and the top margin that keeps
 * it clear of a notch.
 */
class AdaptRegion {
    var uiWidth: Int = 0
    var uiHeight: Int = 0
    var marginTop: Int = 0

    /** Height of the function bar under the canvas, and whether the bottom menu sits in it. */
    var functionBottomHeight: Int = 0
    var isUseFunctionBottom: Boolean = false

    /** The status bar's height, and whether the canvas runs under it. */
    var statusBarHeight: Int = 0
    var isUseStatusBar: Boolean = false
    /** The screen's height left under the function bar. */
    var remainHeight: Int = 0
}
