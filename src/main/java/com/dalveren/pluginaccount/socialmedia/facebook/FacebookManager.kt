package com.dalveren.pluginaccount.socialmedia.facebook

/** The plugin's one Facebook manager, made on first use. */
class FacebookManager private constructor() {
    companion object {
        private val manager by lazy { FacebookManager() }

        @JvmStatic
        fun getInstance(): FacebookManager = manager
    }
}
