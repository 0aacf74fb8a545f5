package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * An edit-page action by its code (1 and 2 stop and restart playing, 3 adds art text, 11 and 12 show
 * and hide the loading bar).
 */
@Keep
class MediaEvent(val action: Int) {
    /** The text the action is about, where it has one. */
    var obj: Any? = null
}
