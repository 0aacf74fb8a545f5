package com.dalveren.sz.mediasdk.text.bean

/**
 * How the video area moves while the art-text keyboard shows: scaled by [scaleSmall] (between 0
 * and 1) around the pivot fractions, or, with no scale, moved up by [transY] pixels; the art text
 * itself may need [artTextTransY] more.
 */
class TextAnimatorInfo {
    var scaleSmall = 1.0f
    var artTextPivotX = 0f
    var artTextPivotY = 0f
    var transY = 0f
    var artTextTransY = 0f
    var isNeedTransYByArtText = false
}
