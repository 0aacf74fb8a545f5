package com.dalveren.sz.mediasdk.fittingroom

/** The fitting room's models: the body detection's detect and landmark models (paths, "" when absent). */
object SSZFittingRoomDataManager {
    @JvmStatic
    fun getVipModel(): String = FittingRoomConfig.getBodyDetectModelPath()

    @JvmStatic
    fun getGeneralModel(): String = FittingRoomConfig.getBodyLandmarkModelPath()
}
