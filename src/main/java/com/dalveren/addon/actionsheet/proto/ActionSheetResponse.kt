package com.dalveren.addon.actionsheet.proto

/**
 * The action chosen: its index in the request's items, or -1 when the sheet was cancelled.
 */
class ActionSheetResponse(val index: Int)
