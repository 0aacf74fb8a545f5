package com.ixbevo.basesdk.model

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): regions the SDK names. */
enum class Region { VN, TH }
