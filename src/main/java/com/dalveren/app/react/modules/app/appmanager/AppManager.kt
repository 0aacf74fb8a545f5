package com.dalveren.app.react.modules.app.appmanager

/** The app's version facts, as the React pages read them. */
object AppManager {
    /**
     * The version code of a version name "major.minor.patch": major * 10000 + minor * 100 + patch
     * ("3.31.18" gives "33118"); null for a name of another form.
     */
    @JvmStatic
    fun getVersionCode(versionName: String): String? {
        val parts = versionName.split('.').map { it.toIntOrNull() ?: return null }
        if (parts.size != 3) return null
        return (parts[0] * 10000 + parts[1] * 100 + parts[2]).toString()
    }
}
