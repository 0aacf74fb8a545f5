package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when the player renders at another size.
 */
@Keep
class RenderSizeChangeEvent(val width: Int, val height: Int, val rotation: Int)
