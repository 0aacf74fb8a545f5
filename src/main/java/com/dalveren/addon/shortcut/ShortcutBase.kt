/*
 * addPinnedShortcut builds the shortcut from the request's id and title and the provider's icon
 * and intent, then hands it to the launcher. Both queries go through the provider's context.
 */
package com.dalveren.addon.shortcut

import android.app.Activity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dalveren.addon.shortcut.impl.ShortcutImplProvider
import com.dalveren.addon.shortcut.proto.ShortcutRequest

/**
 * Pins shortcuts through the launcher; the app gives the intent each one opens and its icon.
 */
open class ShortcutBase(private val provider: ShortcutImplProvider) : ShortcutProvider {
    override fun addPinnedShortcut(activity: Activity, request: ShortcutRequest): Boolean {
        if (!isSupportPinnedShortcut()) return false
        // The id and title must be set: a null throws here.
        val shortcut = ShortcutInfoCompat.Builder(activity, request.id!!)
            .setShortLabel(request.title!!)
            .setIcon(IconCompat.createWithResource(activity, provider.iconRes))
            .setIntent(provider.intentFor(activity, request))
            .build()
        // False when the launcher refuses; with no callback, nothing reports whether the user
        // accepted the pin.
        return ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)
    }

    override fun isPinnedShortcutExist(id: String): Boolean {
        // Only pinned shortcuts are matched, compared by id.
        return ShortcutManagerCompat.getShortcuts(provider.context, ShortcutManagerCompat.FLAG_MATCH_PINNED).any { it.id == id }
    }

    override fun isSupportPinnedShortcut(): Boolean {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(provider.context)
    }
}
