package com.dalveren.plugins.chatinterface.product

/**
 * The item's name in the user's language (chat reads none of its fields).
 */
class TranslatedItemName
