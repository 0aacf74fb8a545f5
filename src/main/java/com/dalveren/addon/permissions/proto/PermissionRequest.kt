package com.dalveren.addon.permissions.proto

/** The Android permissions a page asks for. */
class PermissionRequest(val permissions: List<String> = emptyList())
