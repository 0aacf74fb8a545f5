package com.dalveren.sz.sellersupport.chat.feature.flashsale

/**
 * The seller-support plug-in's flash sale feature in chat.
 * Added to the chat module's dispatcher by the seller-support plug-in; nothing in the first commit
 * dispatches to it yet.
 */
class FlashSaleChatFeature
