/*
 * Camera event whose dispatch passes its stored code and data, in that order, to onResult,
 * skipping a null callback.
 */
package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase.CameraEventListener

class ResultAction(val code :Int, val data : String) : CameraEventListener {
    override fun dispatch(callback: CameraCallback?) {
        callback?.onResult(code, data)
    }
}
