package com.dalveren.luban.api.launch

/**
 * The launch module: reports the app's launch at once, with the caller's report source.
 */
interface LaunchModuleApi {
    fun reportNow(diff: Int)
}
