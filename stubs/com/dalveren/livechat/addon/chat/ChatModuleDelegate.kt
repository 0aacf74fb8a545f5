// Stand-in for the live-chat SDK (no registry serves it): what the chat add-on's React module works through, on the application context.
package com.dalveren.livechat.addon.chat

import android.content.Context

class ChatModuleDelegate(val context: Context)
