package com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts

import com.dalveren.sz.mediacamera.contracts.SSZMediaSize

/**
 * What the live camera's presenter tells its logic bridge: the preview container's place and size,
 * the engine's string, signal and flag events, magic and filter load results and magic mutexes.
 */
interface BridgeContractListener {
    fun onContainerLayoutChanged(locationInWindow: IntArray, size: SSZMediaSize?)

    fun onStringEvent(event: String)

    fun onSignalEvent()

    fun onStringArrayEvent(events: Array<String>)

    fun onBooleanEvent(value: Boolean)

    fun onMagicLoadResult(code: Int, path: String?)

    fun onMagicUnmutex()

    fun onMagicMutex(mutexCount: Int, mutexArr: IntArray?)

    fun onFilterLoadResult(loaded: Boolean, path: String?)
}
