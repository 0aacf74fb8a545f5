/*
 * Camera event whose dispatch hands its stored log text to onNativeLog on the callback, skipping a
 * null callback.
 */
package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase.CameraEventListener

class NativeLogAction(val log: String) : CameraEventListener {
    override fun dispatch(callback: CameraCallback?) {
        callback?.onNativeLog(log)
    }
}
