package com.dalveren.addon.shortcut

import android.app.Activity
import com.dalveren.addon.shortcut.proto.ShortcutRequest

/** Pins the app's shortcuts to the home screen. */
interface ShortcutProvider {
    /** Asks the launcher to pin the shortcut; false when it can't. */
    fun addPinnedShortcut(activity: Activity, request: ShortcutRequest): Boolean

    fun isPinnedShortcutExist(id: String): Boolean

    fun isSupportPinnedShortcut(): Boolean
}
