package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * An art-text video action by its code; action 2 carries the play time (isPlay, as the art duration
 * view sets it) and whether it is one step of an animated seek; action 1 whether playing is let go on.
 */
@Keep
class ArtVideoEvent(val action: Int, var time: Long) {
    constructor(action: Int) : this(action, 0L)

    var isPlay: Long
        get() = time
        set(value) { time = value }

    var isSeek = false

    var isOpen = true
}
