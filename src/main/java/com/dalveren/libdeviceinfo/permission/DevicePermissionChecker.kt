package com.dalveren.libdeviceinfo.permission

import android.content.Context

/** Checks the permissions the device info readers need, for the given context. */
class DevicePermissionChecker(val context: Context)
