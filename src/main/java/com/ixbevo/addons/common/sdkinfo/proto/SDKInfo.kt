package com.ixbevo.addons.common.sdkinfo.proto

/** The SDK info a page asks for: the hosts whose requests the SDK intercepts and the SDK's version. */
data class SDKInfo(val interceptHosts: List<String>, val version: String)
