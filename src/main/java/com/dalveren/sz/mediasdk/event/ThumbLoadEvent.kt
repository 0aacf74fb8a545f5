package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Asks the edit panel to load the video's thumbnails; it carries nothing beyond its type.
 */
@Keep
class ThumbLoadEvent
