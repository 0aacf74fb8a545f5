package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when the stickers' trim ranges change; it carries nothing beyond its type.
 */
@Keep
class TrimChangeEvent
