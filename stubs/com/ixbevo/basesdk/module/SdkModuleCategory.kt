package com.ixbevo.basesdk.module

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): a module type the host app hands in. */
interface SdkModuleCategory
