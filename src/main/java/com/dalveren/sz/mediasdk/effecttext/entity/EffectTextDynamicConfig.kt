package com.dalveren.sz.mediasdk.effecttext.entity

import java.io.Serializable

/**
 * What a text effect learns where it is shown: the widest its text may be, in pixels (0 for no limit).
 */
class EffectTextDynamicConfig : Serializable {
    var maxTextWidth: Int = 0

    /** True when the effect gives its text no padding of its own. */
    var isEmptyPadding: Boolean = false
}
