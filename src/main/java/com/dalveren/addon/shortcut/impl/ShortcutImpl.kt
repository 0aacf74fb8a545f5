/*
 * Binds ShortcutBase to a ShortcutImplProvider and adds no behaviour of its own.
 */
package com.dalveren.addon.shortcut.impl

import com.dalveren.addon.shortcut.ShortcutBase

class ShortcutImpl(provider: ShortcutImplProvider) : ShortcutBase(provider)
