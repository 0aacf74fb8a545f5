package com.dalveren.sz.mediasdk.fittingroom

/** The body detection's models as [FittingRoomConfig] keeps them. */
class FittingRoomModelManager private constructor() {
    fun getBodyDetectModelPath(): String = FittingRoomConfig.getBodyDetectModelPath()

    fun getBodyLandmarkModelPath(): String = FittingRoomConfig.getBodyLandmarkModelPath()

    companion object {
        val instance = FittingRoomModelManager()
    }
}
