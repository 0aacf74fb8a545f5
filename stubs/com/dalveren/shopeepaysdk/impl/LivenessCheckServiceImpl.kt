package com.dalveren.shopeepaysdk.impl

import android.app.Activity
import android.content.Context
import com.ixbevo.basesdk.api.livenesscheck.APALivenessCheckSkipConfig
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckService

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the liveness check service. */
class LivenessCheckServiceImpl : LivenessCheckService {
    override fun init(context: Context) {}

    /** No camera or liveness engine is here: no check is started. */
    override fun startLivenessCheck(activity: Activity, skipConfig: APALivenessCheckSkipConfig, callback: ILivenessCheckResultCallback) {}
}
