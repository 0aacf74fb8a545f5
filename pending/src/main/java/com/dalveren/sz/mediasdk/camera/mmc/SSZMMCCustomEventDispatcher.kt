/*
 * Routes effect data callbacks to a fixed set of four actions created at construction: face,
 * gesture, beauty and touch. Each callback goes to every action whose category and event type both
 * match. Each matching action gets the callback's parameter object and the dispatcher itself, so
 * it can reach the listener, camera helper and data manager fields, which stay null until a caller
 * sets them.
 */
package com.dalveren.sz.mediasdk.camera.mmc

import androidx.annotation.Keep
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.SSZMMCDataCallback
import com.dalveren.sz.mediasdk.camera.ICameraHelper
import com.dalveren.sz.mediasdk.camera.mmc.action.BeautyEventAction
import com.dalveren.sz.mediasdk.camera.mmc.action.FaceEventAction
import com.dalveren.sz.mediasdk.camera.mmc.action.GestureEventAction
import com.dalveren.sz.mediasdk.camera.mmc.action.MMCAction
import com.dalveren.sz.mediasdk.camera.mmc.action.TouchEventAction
import com.dalveren.sz.mediasdk.data.CameraDataManager

@Keep
open class SSZMMCCustomEventDispatcher {
    /**
     * The list is filled once in init and never changed, so dispatch follows this insertion order.
     */
    private val mMMCActions = mutableListOf<MMCAction>()
    var customEventListener: IMMCCustomEventListener? = null
    var cameraHelper: ICameraHelper? = null
    var cameraDataManager: CameraDataManager? = null

    init {
        mMMCActions.add(FaceEventAction())
        mMMCActions.add(GestureEventAction())
        mMMCActions.add(BeautyEventAction())
        mMMCActions.add(TouchEventAction())
    }

    fun doAction(dataCallback: SSZMMCDataCallback) {
        // Only actions registered for this category and event type handle the event
        val actions = mMMCActions.filter {
            dataCallback.category == it.category() && dataCallback.eventType == it.getEventType()
        }
        // Zero, one or several actions may match, and each match is called in list order.
        for (action in actions) {
            val spmgParameterObj = dataCallback.spmgParameterObj
            dataCallback.magicAbleInfo
            action.doAction(spmgParameterObj, this)
        }
    }
}
