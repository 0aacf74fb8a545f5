package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * A play event of the single-video edit page's player, by its event code.
 */
@Keep
class SingleEditVideoPlayEvent(val pos: Int)
