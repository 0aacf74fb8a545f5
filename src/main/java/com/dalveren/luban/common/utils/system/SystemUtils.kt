package com.dalveren.luban.common.utils.system

/** Facts about the process that the monitors size their limits by. */
object SystemUtils {
    /** Whether the process runs a 64-bit ABI. */
    @JvmStatic
    fun is64Bit(): Boolean = android.os.Process.is64Bit()
}
