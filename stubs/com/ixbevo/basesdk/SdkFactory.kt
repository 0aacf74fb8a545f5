package com.ixbevo.basesdk

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the host's factory of the SDK's modules. */
interface SdkFactory
