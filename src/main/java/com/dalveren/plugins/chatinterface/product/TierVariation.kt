package com.dalveren.plugins.chatinterface.product

/**
 * A tier variation of an item (chat reads none of its fields).
 */
class TierVariation
