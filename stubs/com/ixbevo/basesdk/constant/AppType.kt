package com.ixbevo.basesdk.constant

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the host app's kind. */
enum class AppType { MAIN_APP, WALLET_APP, MITRA, FOOD_DRIVER, MAIN_APP_LITE }
