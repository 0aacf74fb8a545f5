/*
 * Captures List<MessageShortcut> so Gson keeps the element type when deserializing shortcut lists.
 */
package com.dalveren.android.pluginchat.data.store

import com.google.gson.reflect.TypeToken
import com.dalveren.plugins.chatinterface.messageshortcut.MessageShortcut

class MessageShortcutListTypeToken : TypeToken<List<MessageShortcut>>()
