package com.dalveren.sz.mediasdk.manager

import com.dalveren.sz.mediasdk.data.SSZMediaCompressParam

/** The compress settings the SDK has read, kept for its exports. */
class SSZCompressParamManager private constructor() {
    @JvmField
    var compressParam: SSZMediaCompressParam? = null

    companion object {
        private val INSTANCE = SSZCompressParamManager()

        @JvmStatic
        fun getInstance(): SSZCompressParamManager = INSTANCE
    }
}
