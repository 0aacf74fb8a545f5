/*
 * Event wrapping one art text model, which stays null until it is set.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep

@Keep
class SSZArtTextEvent {

    var model: SSZMediaArtTextModel? = null

}
