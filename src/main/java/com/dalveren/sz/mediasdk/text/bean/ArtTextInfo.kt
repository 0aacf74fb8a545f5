package com.dalveren.sz.mediasdk.text.bean

/**
 * How far a page's content rises while art text is edited over it, and whether it must.
 */
class ArtTextInfo {
    var transY: Float = 0f
    var needTransY: Boolean = false
}
