package com.dalveren.sz.mediasdk.text.bean

/**
 * How the video moves while art text is edited: the scale it shrinks to (used between 0 and 1) around a pivot
 * given as ratios of its size, how far it rises with the keyboard, and the art text's own shift.
 */
class TextAnimatorInfo {
    var scaleSmall: Float = 1f
    var artTextPivotX: Float = 0f
    var artTextPivotY: Float = 0f
    var transY: Float = 0f
    var artTextTransY: Float = 0f
    var isNeedTransYByArtText: Boolean = false
}
