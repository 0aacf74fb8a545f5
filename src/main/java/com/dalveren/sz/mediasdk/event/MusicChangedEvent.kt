package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when the edit page's music changes; it carries nothing beyond its type.
 */
@Keep
class MusicChangedEvent
