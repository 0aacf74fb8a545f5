package com.dalveren.chat.sdk.di.eventbus

/**
 * The chat SDK's event bus handed to its presenters.
 */
class ChatEventBus
