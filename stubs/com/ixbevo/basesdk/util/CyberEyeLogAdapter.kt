package com.ixbevo.basesdk.util

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): hands the metric recorder's log to the SDK's. */
class CyberEyeLogAdapter
