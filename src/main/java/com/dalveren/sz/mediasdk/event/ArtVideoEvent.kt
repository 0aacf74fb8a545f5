package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * An art-text video action by its code; action 2 carries the play time.
 */
@Keep
class ArtVideoEvent(val action: Int, val time: Long)
