package com.dalveren.android.pluginchat.ui.setting.chatpermission

import android.content.Context
import android.widget.LinearLayout

/**
 * The chat permissions screen's content (the first commit holds none of its rows yet).
 */
class ChatPermissionView(context: Context) : LinearLayout(context)
