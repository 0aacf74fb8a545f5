/*
 * Shows a long toast with the camera-init error string resource when the camera reports an
 * initialization error; only onInitError is overridden, so other events keep the base listener's
 * handling.
 */
package com.dalveren.multifunctionalcamera.react

import android.widget.Toast
import com.facebook.react.uimanager.ThemedReactContext
import com.otaliastudios.cameraview.CameraException
import com.dalveren.br.R
import com.dalveren.multifunctionalcamera.listener.CameraEventListener

class ToastInitErrorListener(private val reactContext: ThemedReactContext) :
    CameraEventListener() {
    override fun onInitError(exception: CameraException) {
        Toast.makeText(
            reactContext,
            R.string.sp_multi_camera_init_error, Toast.LENGTH_LONG
        )
            .show()
    }
}
