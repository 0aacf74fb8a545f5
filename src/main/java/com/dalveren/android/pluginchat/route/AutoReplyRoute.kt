package com.dalveren.android.pluginchat.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * The chat plugin's shop auto-reply setting page.
 */
class AutoReplyRoute : ApprlRoute("n/PLUGIN_AUTO_REPLY_PAGE", "com.dalveren.android.pluginchat.ui.setting.autoreply.AutoReplyActivity")
