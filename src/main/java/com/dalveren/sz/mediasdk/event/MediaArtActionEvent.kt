package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * An art-text action for the panel container, by its code (1 and 2 stop and restart playing, 3 adds
 * art text from the trim flow, 4 confirms the panel, 7 selects [textEditInfo], 8 opens the duration
 * setting, 11 tells that the art-text editor closed).
 */
@Keep
class MediaArtActionEvent(val action: Int) {
    var textEditInfo: TextEditInfo? = null
}
