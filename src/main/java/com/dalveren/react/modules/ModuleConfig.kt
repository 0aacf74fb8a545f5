package com.dalveren.react.modules

/** The React modules' settings. */
object ModuleConfig {
    /** The media store module's: at most [maxPhotoCount] recent photos a call (a guess). */
    class GAMediaStoreConfig(val maxPhotoCount: Int = 20)

    @JvmStatic
    var gaMediaStoreConfig = GAMediaStoreConfig()
}
