package com.dalveren.app.ui.home.native_home.configs

/**
 * Registers the home page's configure as the one the process reads its switches from; the preview
 * tools' debug override is set on the registered one.
 */
internal class ChooseCoverArtViewModel(private val configure: HomePageConfigure) {
    fun register() {
        registered = configure
    }

    companion object {
        @Volatile
        var registered: HomePageConfigure? = null
    }
}
