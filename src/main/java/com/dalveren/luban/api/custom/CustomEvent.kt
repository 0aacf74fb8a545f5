package com.dalveren.luban.api.custom

/** One custom event that the custom module makes for a permission id. */
class CustomEvent(val permissionId: Int)
