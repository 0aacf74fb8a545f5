package com.dalveren.app.apm.launch

/**
 * The home page's launch record; the bottom tab's render is traced under it.
 */
class HomepageLaunchInfo {
    companion object {
        @JvmField
        var instance: HomepageLaunchInfo? = null
    }
}
