package com.ixbevo.cybereye.utils

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): metric statuses. */
object MetricConstants {
    object Status {
        const val SUCCESS = "success"
        const val FAIL = "fail"
    }
}
