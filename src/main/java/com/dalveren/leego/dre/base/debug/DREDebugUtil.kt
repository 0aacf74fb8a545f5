/*
 * Holds the shared debug flags and log tag constants; each flag is a plain mutable field.
 */
package com.dalveren.leego.dre.base.debug

object DREDebugUtil {

    const val TAG = "DRE"

    const val JS_TAG = "DRE-JSLog"

    const val VV_TAG: String = "DRE—RENDER"

    /**
     * DRELogger copies this value once, when it is first used, so later changes do not reach its
     * logcat toggle.
     */
    var enable = false

    var forPublic = false

    var perfTest = false

}
