package com.dalveren.app.ui.chat.preload

/**
 * The chat preload's settings (remote config `chatPreloadConfig`): the share of calls, in percent,
 * that preload a conversation. Without the setting every call preloads (a guess).
 */
class PreloadConfig(val sampleRate: Int = 100)
