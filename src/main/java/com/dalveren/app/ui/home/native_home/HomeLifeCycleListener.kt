package com.dalveren.app.ui.home.native_home

/** Told when the home page shows (onResume) and hides (onPause). */
interface HomeLifeCycleListener {
    fun onPause()

    fun onResume()
}
