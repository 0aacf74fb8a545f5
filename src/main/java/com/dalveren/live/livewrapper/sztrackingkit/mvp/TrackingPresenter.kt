package com.dalveren.live.livewrapper.sztrackingkit.mvp

/** The live tracking's state of this launch: the message its first reports carry (such as a recovery). */
object TrackingPresenter {
    @JvmField
    @Volatile
    var reportMsg: String? = null
}
