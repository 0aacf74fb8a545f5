package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted on the bus when the multiple-media compress changes state; the photo pages read its state.
 */
@Keep
class MediaMultipleCompressEvent(val state: Int)
