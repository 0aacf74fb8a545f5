/*
 * Reports how pinning a shortcut went through exactly one callback call: an error for a missing
 * activity or an invalid request, success when the provider pins it, and otherwise an error.
 */
package com.dalveren.sz.luckyvideo.shortcut

import android.app.Activity
import com.dalveren.addon.shortcut.impl.ShortcutImpl
import com.dalveren.addon.shortcut.impl.ShortcutImplProvider
import com.dalveren.addon.shortcut.proto.ShortcutRequest

/** Pins the page's shortcut through the app's shortcut provider, with the app's icon. */
object ShortcutHelper {
    interface Callback {
        fun reportSuccess()

        fun reportError(errorMsg: String)
    }

    fun addShortcut(request: ShortcutRequest?, activity: Activity?, callback: Callback) {
        when {
            activity == null -> callback.reportError("No activity")
            request == null || !request.isValid -> callback.reportError("Invalid request data")
            // The branches are checked in order, so the pin is only tried with a non-null activity
            // and a valid request, and a false return ends in the unsupported error.
            ShortcutImpl(ShortcutImplProvider(activity, android.R.drawable.sym_def_app_icon))
                .addPinnedShortcut(activity, request) -> callback.reportSuccess()
            else -> callback.reportError("Pinned shortcuts are not supported")
        }
    }
}
