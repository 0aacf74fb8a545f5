/*
 * Mutable context values. init gives the three string fields empty values and sets versionCode to
 * 0, leaving only scale null.
 */
package com.dalveren.leego.render.common

class DreContextInfo {
    var version: String? = null
    var moduleName: String? = null
    var sessionId: String? = null
    var versionCode: Int? = null
    var scale: Float? = null

    init {
        version = ""
        sessionId = ""
        moduleName = ""
        versionCode = 0
    }
}
