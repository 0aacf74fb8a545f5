package com.dalveren.sz.mediasdk.camera.cross

/** The take page's camera state kept across pages: what was switched and recorded, and whether to restore it. */
object SSZCrossCameraStateStore {
    @JvmField
    var initialized = false

    @JvmField
    var cameraState: Any? = null

    @JvmField
    val stateList = ArrayList<Any>()

    @JvmField
    var hasSwitched = false

    @JvmField
    var hasRecorded = false

    @JvmField
    var lastSwitchTime = 0L

    @JvmField
    var isSwitching = false

    @JvmField
    var needRestore = false

    /** The edit page opens: the camera state is to be restored when the take page comes back. */
    @JvmStatic
    fun onEnterEdit() {
        if (initialized) needRestore = true
    }
}
