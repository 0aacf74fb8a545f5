package com.dalveren.android.pluginchat.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * The chat plugin's chat settings page.
 */
class ChatSettingRoute : ApprlRoute("n/PLUGIN_CHAT_SETTING_PAGE", "com.dalveren.android.pluginchat.ui.setting.chatsetting.ChatSettingActivity")
