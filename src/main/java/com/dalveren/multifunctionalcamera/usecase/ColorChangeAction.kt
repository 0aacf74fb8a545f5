/*
 * Camera event whose dispatch hands its stored color to onColorChange on the callback, skipping a
 * null callback.
 */
package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase.CameraEventListener

class ColorChangeAction(val color : Int) : CameraEventListener {

    override fun dispatch(callback: CameraCallback?) {
        callback?.onColorChange(color)
    }
}
