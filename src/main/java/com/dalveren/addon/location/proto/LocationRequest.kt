package com.dalveren.addon.location.proto

/** [isForceRefresh]: ask the device for a new location rather than answer the cached one. */
class LocationRequest(val isForceRefresh: Boolean? = null, val isPrecise: Boolean? = null)
