package com.dalveren.plugins.chatinterface.product

/**
 * A wholesale price tier of an item (chat reads none of its fields).
 */
class WholesaleTier
