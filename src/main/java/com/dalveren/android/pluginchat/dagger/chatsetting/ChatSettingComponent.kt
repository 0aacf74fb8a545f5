package com.dalveren.android.pluginchat.dagger.chatsetting

import android.app.Activity

/**
 * The graph of a chat settings screen.
 */
class ChatSettingComponent(val activity: Activity)
