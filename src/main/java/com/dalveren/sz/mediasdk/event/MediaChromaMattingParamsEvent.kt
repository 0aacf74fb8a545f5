/*
 * Pairs an Int key with any number of nullable arguments, which are kept as an array.
 */
package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

@Keep
class MediaChromaMattingParamsEvent(
    val key: Int,
    vararg args: Any?
) {

    val args: Array<out Any?>

    init {
        this.args = args
    }

}
