package com.dalveren.app.application.shopeetask

import com.tencent.mmkv.MMKV

/**
 * Opens the launch's MMKV stores ahead of their first readers. Nothing to open while MMKV is not
 * initialised.
 */
class PreloadMmkvTask : Runnable {
    override fun run() {
        if (MMKV.getRootDir() == null) return
        MMKV.defaultMMKV()
    }
}
