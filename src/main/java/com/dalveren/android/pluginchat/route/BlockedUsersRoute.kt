package com.dalveren.android.pluginchat.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * The chat plugin's blocked users list page.
 */
class BlockedUsersRoute : ApprlRoute("n/PLUGIN_BLOCKED_USERS_PAGE", "com.dalveren.android.pluginchat.ui.setting.blockedusers.BlockedUsersActivity")
