package com.dalveren.android.pluginchat

import com.dalveren.plugins.chatinterface.ChatService

/**
 * The chat plugin's exported service.
 */
class ChatServiceImpl : ChatService
