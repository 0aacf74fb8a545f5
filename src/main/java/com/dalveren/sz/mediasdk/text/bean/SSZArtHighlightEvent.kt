/*
 * Event holding a chosen highlight type, with a reporting flag that defaults to true.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep

@Keep
class SSZArtHighlightEvent {

    var highlightType: Int = 0

    var needToReport = true
}
