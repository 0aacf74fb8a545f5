package com.ixbevo.basesdk.api.livenesscheck

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): which liveness steps are skipped. */
class APALivenessCheckSkipConfig
