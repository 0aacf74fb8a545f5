package com.dalveren.sdk.modules.chat

import java.util.concurrent.ConcurrentHashMap

/**
 * The chat message providers, keyed by message type; registering a type again replaces its provider.
 */
class MessageRegistry {
    private val providers = ConcurrentHashMap<String, MessageProvider>()

    fun register(provider: MessageProvider) {
        providers[provider.type] = provider
    }

    fun get(type: String): MessageProvider? = providers[type]
}
