package com.dalveren.sz.sellersupport.chat

/**
 * The seller-support plug-in's handler of chat conversations.
 * Added to the chat module's dispatcher by the seller-support plug-in; nothing in the first commit
 * dispatches to it yet.
 */
class ChatConversationHandler
