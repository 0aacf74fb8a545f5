package com.dalveren.marketplacecomponents.core

/**
 * The platform a feature component is built for; [clientPlatform] is its number in the server's
 * requests.
 */
enum class FCPlatform(val clientPlatform: Int) {
    NATIVE(1),
    RN(2),
}
