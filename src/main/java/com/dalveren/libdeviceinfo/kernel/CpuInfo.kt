/*
 * Reads the primary ABI and the processor count once, at construction.
 */
package com.dalveren.libdeviceinfo.kernel

import android.os.Build

class CpuInfo {
    @JvmField
    val abi: String

    @JvmField
    val cpuCount: Int

    init {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the preferred ABI.
        abi = Build.SUPPORTED_ABIS[0]

        cpuCount = Runtime.getRuntime().availableProcessors()
    }
}
