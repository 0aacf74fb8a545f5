package com.dalveren.addon.actionsheet.proto

/**
 * An action sheet that a page asks for: its title and the labels of its actions, in order.
 */
class ActionSheetRequest(val title: String? = null, val items: List<String>? = null)
