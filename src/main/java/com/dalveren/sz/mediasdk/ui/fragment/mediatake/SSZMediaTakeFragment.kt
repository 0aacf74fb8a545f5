package com.dalveren.sz.mediasdk.ui.fragment.mediatake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.SSZStartupOptimise
import com.dalveren.sz.mediasdk.camera.SSZCameraController
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.magic.SSZMagicEffectManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.ui.inter.IToastCallback
import com.dalveren.sz.mediasdk.ui.view.tool.CameraPreviewLayout
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel

/**
 * The take page: the camera's preview over the page region the activity works out, with the tool
 * panel of the current tab above it. The camera opened early by the page's start is taken over.
 */
class SSZMediaTakeFragment : Fragment() {
    /** What the camera tells the take page. */
    class CameraCallback : SSZCameraController.Callback {
        @JvmField
        var opened = false

        @JvmField
        var front = false

        override fun onCameraOpened(front: Boolean) {
            opened = true
            this.front = front
        }

        override fun onCameraClosed() {
            opened = false
        }
    }

    @JvmField
    var toastCallback: IToastCallback? = null

    /** The tool panel of the take page, set by the panel when it is laid over the preview. */
    @JvmField
    var toolPanel: IMediaToolPanel? = null

    @JvmField
    var previewLayout: CameraPreviewLayout? = null

    @JvmField
    var cameraController: SSZCameraController? = null

    @JvmField
    var cameraCallback: CameraCallback? = null

    private var currentTabIndex = 0

    fun getCurrentTabIndex(): Int = currentTabIndex

    fun getMagicEffectEntity() = SSZMagicEffectManager.getInstance().currentEffect

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val preloaded = SSZStartupOptimise.previewLayoutRef?.get()
        val layout = preloaded ?: CameraPreviewLayout(requireContext())
        (layout.parent as? ViewGroup)?.removeView(layout)
        layout.alpha = 1.0f
        layout.setupCamera(false)
        root.addView(layout, FrameLayout.LayoutParams(-1, -1))
        previewLayout = layout
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = SSZStartupOptimise.cameraControllerRef?.get()
        if (controller != null) {
            cameraController = controller
            cameraCallback = SSZStartupOptimise.cameraCallbackRef?.get()
            MediaLogger.debug("SSZMediaTakeFragment", "take over the preloaded camera")
        } else {
            val config: SSZMediaGlobalConfig = arguments?.getParcelable("media_sdk_param") ?: SSZMediaGlobalConfig()
            val callback = CameraCallback()
            val created = SSZCameraController(requireActivity(), previewLayout?.cameraView, config,
                EffectStrategy(config.generalConfig.businessId))
            created.crossCamera?.callback = callback
            created.prepare()
            created.openCamera(false)
            cameraController = created
            cameraCallback = callback
        }
    }

    /** Lays the preview in the page's region: its size and top margin. */
    fun applyRegion(region: AdaptRegion) {
        val layout = previewLayout ?: return
        val params = layout.layoutParams as? FrameLayout.LayoutParams ?: return
        if (region.uiWidth > 0 && region.uiHeight > 0) {
            params.width = region.uiWidth
            params.height = region.uiHeight
        }
        params.topMargin = region.marginTop
        layout.layoutParams = params
    }

    /** Back on the take page: true when the page took it (nothing to close here). */
    fun handleBackPressed(fromActivity: Boolean): Boolean = false

    /** The take went on to the edit page: the camera is closed until the page shows again. */
    fun onJumpToEditPage() {
        cameraController?.release()
    }

    override fun onResume() {
        super.onResume()
        val controller = cameraController ?: return
        if (!controller.isOpened) {
            controller.prepare()
            controller.openCamera(controller.isFront)
        }
    }

    override fun onDestroyView() {
        cameraController?.release()
        cameraController = null
        super.onDestroyView()
    }
}
