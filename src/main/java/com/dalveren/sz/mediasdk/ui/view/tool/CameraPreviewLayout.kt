package com.dalveren.sz.mediasdk.ui.view.tool

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

/** The take page's camera preview: the surface the camera draws on, filling the layout. */
class CameraPreviewLayout(context: Context) : FrameLayout(context) {
    var cameraView: View? = null
        private set

    /** Lays the camera's surface in; [preload] when the page opens the camera before it shows. */
    fun setupCamera(preload: Boolean) {
        if (cameraView == null) {
            val surface = SurfaceView(context)
            addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            cameraView = surface
        }
    }
}
