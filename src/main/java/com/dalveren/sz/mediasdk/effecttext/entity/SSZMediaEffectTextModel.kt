package com.dalveren.sz.mediasdk.effecttext.entity

import androidx.annotation.Keep

/** An effect text style as its provider lists it: its id, name, thumbnail and resource zip. */
@Keep
class SSZMediaEffectTextModel {
    var id: Long = 0
    var name: String? = null
    var thumbnail: String? = null
    var zipUrl: String? = null
    var md5: String? = null
}
