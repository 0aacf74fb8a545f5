package com.ixbevo.basesdk.constant

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the app that hosts the SDK. */
enum class HostAppType { SHOPEE, SHOPEE_LITE }
