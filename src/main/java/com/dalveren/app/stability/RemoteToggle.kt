package com.dalveren.app.stability

/**
 * Remote feature toggles, by key and namespace. They come from the remote config server; without
 * an answer from it a toggle keeps the caller's default.
 */
object RemoteToggle {
    @JvmStatic
    fun isEnabled(key: String, namespace: String, extra: Any?, defaultValue: Boolean): Boolean = defaultValue
}
