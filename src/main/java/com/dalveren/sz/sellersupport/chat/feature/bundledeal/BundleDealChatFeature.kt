package com.dalveren.sz.sellersupport.chat.feature.bundledeal

/**
 * The seller-support plug-in's bundle deal feature in chat.
 * Added to the chat module's dispatcher by the seller-support plug-in; nothing in the first commit
 * dispatches to it yet.
 */
class BundleDealChatFeature
