package com.dalveren.luban.module.nativecrash.business

/** The native crash library's test entry: crashes the process natively (its library is not here, so the call throws). */
object NativeCrashCommon {
    @JvmStatic
    external fun testNativeCrash()
}
