package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted while the edit page's video plays: the position and the whole duration, in milliseconds.
 */
@Keep
class PlaybackProgressEvent(val position: Long, val duration: Long)
