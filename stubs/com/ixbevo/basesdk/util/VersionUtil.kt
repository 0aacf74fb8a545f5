package com.ixbevo.basesdk.util

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's version name, with the build's git code when given. */
object VersionUtil {
    private const val VERSION = "1.0.0"

    fun getVersion(gitVersionCode: String): String =
        if (gitVersionCode.isEmpty()) VERSION else "$VERSION-$gitVersionCode"
}
