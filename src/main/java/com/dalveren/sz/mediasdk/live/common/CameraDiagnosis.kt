package com.dalveren.sz.mediasdk.live.common

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.sspcamera.SSPCameraAECDiagnosisResult

/**
 * One echo cancellation diagnosis of the live camera: while it runs ([state] 1) the engine's
 * results are gathered by kind (0 [listA], 1 [listB], else [listC]); 2 when it stopped, 3 finished.
 */
class CameraDiagnosis {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    val lock = Any()
    var state = 0
    val listA = ArrayList<SSPCameraAECDiagnosisResult>()
    val listB = ArrayList<SSPCameraAECDiagnosisResult>()
    val listC = ArrayList<SSPCameraAECDiagnosisResult>()

    fun record(results: Map<Int, SSPCameraAECDiagnosisResult>) = synchronized(lock) {
        if (state != 1) return
        results.forEach { (kind, result) ->
            when (kind) {
                0 -> listA.add(result)
                1 -> listB.add(result)
                else -> listC.add(result)
            }
        }
    }

    fun finish() = synchronized(lock) { state = 3 }

    /** The diagnosis's answer: whether sound was captured, and the results by kind. */
    class CameraResult(
        val audioCaptured: Boolean,
        val listA: List<SSPCameraAECDiagnosisResult>,
        val listB: List<SSPCameraAECDiagnosisResult>,
        val listC: List<SSPCameraAECDiagnosisResult>,
    )
}
