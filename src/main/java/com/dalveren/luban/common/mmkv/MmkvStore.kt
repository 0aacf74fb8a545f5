package com.dalveren.luban.common.mmkv

import com.tencent.mmkv.MMKV

/** Luban's key-value store; null while MMKV is not initialised. */
object MmkvStore {
    private const val ID = "luban"

    @JvmStatic
    val mmkv: MMKV?
        get() = try {
            if (MMKV.getRootDir() != null) MMKV.mmkvWithID(ID) else null
        } catch (t: Throwable) {
            null
        }

    @JvmStatic
    fun encodeBool(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }
}
