package com.ixbevo.basesdk.module

import okhttp3.Interceptor

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's interceptor of the host's requests. */
interface SdkInterceptorModule : Interceptor
