package com.dalveren.sz.audioplayer.event

import androidx.annotation.Keep

/**
 * Posted while background music plays: how far it has played, from 0 to 1.
 */
@Keep
class BgmProgressEvent(val fraction: Float)
