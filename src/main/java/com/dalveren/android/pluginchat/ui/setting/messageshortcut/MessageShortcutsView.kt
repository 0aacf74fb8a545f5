package com.dalveren.android.pluginchat.ui.setting.messageshortcut

import android.content.Context
import android.widget.LinearLayout

/**
 * The message shortcuts screen's content (the first commit holds none of its rows yet).
 */
class MessageShortcutsView(context: Context) : LinearLayout(context)
