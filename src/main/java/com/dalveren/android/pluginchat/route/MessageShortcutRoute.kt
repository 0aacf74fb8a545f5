package com.dalveren.android.pluginchat.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * The chat plugin's message shortcuts page.
 */
class MessageShortcutRoute : ApprlRoute("n/PLUGIN_MESSAGE_SHORTCUT_PAGE", "com.dalveren.android.pluginchat.ui.setting.messageshortcut.MessageShortcutsActivity")
