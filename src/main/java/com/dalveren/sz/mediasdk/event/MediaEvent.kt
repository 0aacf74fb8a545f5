package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * An edit-page action by its code (1 and 2 stop and restart playing, 3 adds art text, 5 and 6 open the
 * tts panel for [textEditInfo], 7 selects it, 11 and 12 show and hide the loading bar).
 */
@Keep
class MediaEvent(val action: Int) {
    var textEditInfo: TextEditInfo? = null

    /** The text the action is about, where it has one. */
    var obj: Any? = null
}
