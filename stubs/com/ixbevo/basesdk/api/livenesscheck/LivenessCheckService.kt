package com.ixbevo.basesdk.api.livenesscheck

import android.app.Activity
import android.content.Context

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the liveness check service. */
interface LivenessCheckService {
    fun init(context: Context)

    fun startLivenessCheck(activity: Activity, skipConfig: APALivenessCheckSkipConfig, callback: ILivenessCheckResultCallback)
}
