/*
 * Exposes DREDebugUtil's public-build flag and its negation, reread on every access.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.dre.base.debug.DREDebugUtil

object AssetDebugUtil {
    @JvmStatic
    val enable: Boolean
        get() = !DREDebugUtil.forPublic

    @JvmStatic
    val forPublic: Boolean
        get() = DREDebugUtil.forPublic
}
