/*
 * Camera event whose dispatch hands its stored state number to onStateChanged on the callback,
 * skipping a null callback.
 */
package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase.CameraEventListener

class StateChangedAction(val state : Int): CameraEventListener {
    override fun dispatch(callback: CameraCallback?) {
        callback?.onStateChanged(state)
    }
}
