package com.dalveren.sz.mediaeffect.abtest

import com.appsflyer.internal.interfaces.IAFz3z

/** The beauty experiment's variant, read once and kept (-1: not read yet). */
object BeautyAbTestProcessor {
    @JvmField
    var perfEntry: IAFz3z? = null

    @JvmField
    var cachedVariant = -1
}
