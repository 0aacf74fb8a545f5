/*
 * Camera event whose dispatch hands its stored UUID string to onGeneratedUUID on the callback,
 * skipping a null callback.
 */
package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase.CameraEventListener

class UuidGeneratedAction(val uuid: String) : CameraEventListener {
    override fun dispatch(callback: CameraCallback?) {
        callback?.onGeneratedUUID(uuid)
    }
}
