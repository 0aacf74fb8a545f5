/*
 * Event holding a chosen font id; it is reported unless needToReport is cleared.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep

@Keep
class SSZArtFontEvent {

    /**
     * 字体
     */
    var fontId: Int = 0

    /**
     * 是否需要上报
     */
    var needToReport = true
}
