package com.dalveren.sz.sellersupport.chat.feature.addondeal

/**
 * The seller-support plug-in's add-on deal feature in chat.
 * Added to the chat module's dispatcher by the seller-support plug-in; nothing in the first commit
 * dispatches to it yet.
 */
class AddOnDealChatFeature
