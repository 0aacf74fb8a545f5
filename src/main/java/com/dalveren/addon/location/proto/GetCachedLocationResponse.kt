package com.dalveren.addon.location.proto

/** The cached location a page asks for. */
typealias GetCachedLocationResponse = LocationData
