package com.dalveren.plugins.chatinterface.messageshortcut

/**
 * A chat message shortcut (quick reply); chat reads none of its fields.
 */
class MessageShortcut
