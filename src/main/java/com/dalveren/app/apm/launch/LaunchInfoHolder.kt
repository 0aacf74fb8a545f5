package com.dalveren.app.apm.launch

/** What the current launch has reached, shared by its steps; made by the first step that needs it. */
class LaunchInfoHolder {
    /** Whether the home page's floating banner has loaded in this launch. */
    var isRnRLoaded = false

    companion object {
        @JvmStatic
        var instance: LaunchInfoHolder? = null
    }
}
