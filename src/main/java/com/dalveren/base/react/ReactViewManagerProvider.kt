package com.dalveren.base.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * A provider that hands React view managers to the app's React host.
 */
interface ReactViewManagerProvider {
    fun provideReactViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>>
}
