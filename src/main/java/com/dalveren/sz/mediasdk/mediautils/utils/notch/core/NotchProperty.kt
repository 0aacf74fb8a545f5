package com.dalveren.sz.mediasdk.mediautils.utils.notch.core

/**
 * What a page learns of the screen's notch: whether there is one and how tall it is, and the
 * status bar's height.
 */
class NotchProperty {
    var isNotch: Boolean = false
    var notchHeight: Int = 0
    var statusBarHeight: Int = 0
}
