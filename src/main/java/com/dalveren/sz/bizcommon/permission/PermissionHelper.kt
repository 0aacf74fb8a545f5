package com.dalveren.sz.bizcommon.permission

/** A page's runtime-permission requests. */
class PermissionHelper
