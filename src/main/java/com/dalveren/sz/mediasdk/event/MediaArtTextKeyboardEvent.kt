/*
 * Mutable holder: a flag that starts false, a nullable TextEditInfo and transHeight starting at
 * zero.
 */
package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

@Keep
class MediaArtTextKeyboardEvent {
    var isShow = false
    var textEditInfo: TextEditInfo? = null
    var transHeight = 0
}
