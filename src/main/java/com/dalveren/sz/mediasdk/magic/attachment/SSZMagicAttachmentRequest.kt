/*
 * A mutable request naming which magic effect attachment to fetch (id, tab id, effect type,
 * local-cache flag). @Keep keeps it from being stripped or renamed.
 */
package com.dalveren.sz.mediasdk.magic.attachment

import androidx.annotation.Keep

@Keep
open class SSZMagicAttachmentRequest {

    var magicId = ""
    var magicTabId = ""

    var magicEffectType = 1

    var fromLocalCache = false

    override fun toString(): String {
        return "SSZMagicAttachmentRequest(magicId='$magicId', magicTabId='$magicTabId', magicEffectType=$magicEffectType, fromLocalCache=$fromLocalCache)"
    }

}
