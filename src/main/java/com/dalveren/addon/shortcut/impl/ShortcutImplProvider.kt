package com.dalveren.addon.shortcut.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.shortcut.proto.ShortcutRequest

/**
 * What the app gives its shortcuts: its context, the icon, and the intent that opens the shortcut's link in
 * the app.
 */
open class ShortcutImplProvider(val context: Context, val iconRes: Int) {
    open fun intentFor(context: Context, request: ShortcutRequest): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(request.url)).setPackage(context.packageName)
    }
}
