package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when back is pressed on the take page and no album preview took it.
 */
@Keep
class MediaBackPressedEvent
