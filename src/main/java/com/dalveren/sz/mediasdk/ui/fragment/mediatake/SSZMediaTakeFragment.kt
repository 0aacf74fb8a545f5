package com.dalveren.sz.mediasdk.ui.fragment.mediatake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.SSZStartupOptimise
import com.dalveren.sz.mediasdk.camera.SSZCameraController
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.magic.SSZMagicEffectManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.ui.inter.IToastCallback
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.ui.view.tool.CameraPreviewLayout
import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaCamera
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel

/**
 * The take page: the camera's preview over the page region the activity works out, with the tool
 * panel of the current tab above it and the mode tabs below. The camera opened early by the page's
 * start is taken over. It is the camera the tool panel's tools reach.
 */
class SSZMediaTakeFragment : Fragment(), IMediaCamera {
    /** What was taken so far: the recorded video clips and the photos. */
    class RecordData {
        private val videos = ArrayList<String>()
        private val photos = ArrayList<String>()

        fun getVideos(): MutableList<String> = videos

        fun getPhotos(): MutableList<String> = photos

        fun isEmpty(): Boolean = videos.isEmpty() && photos.isEmpty()
    }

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

    /** The mode tabs below the camera, hidden while a tool's panel is shown. */
    lateinit var bottomLayout: LinearLayout

    @JvmField
    val recordData = RecordData()

    private var takeConfig: SSZMediaGlobalConfig? = null

    /** The job's config the page takes for. */
    fun getTakeConfig(): SSZMediaGlobalConfig? = takeConfig

    /** The magic whose music the page was asked to take. */
    @JvmField
    var magicMusicEntity: SSZMediaMagicEffectEntity? = null

    fun getCurrentTabIndex(): Int = currentTabIndex

    fun getMagicEffectEntity() = SSZMagicEffectManager.getInstance().currentEffect

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val preloaded = SSZStartupOptimise.previewLayoutRef?.get()
        val layout = preloaded ?: CameraPreviewLayout(requireContext())
        (layout.parent as? ViewGroup)?.removeView(layout)
        layout.alpha = 1.0f
        layout.setupCamera(false)
        root.addView(layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        previewLayout = layout
        val config: SSZMediaGlobalConfig = arguments?.getParcelable("media_sdk_param") ?: SSZMediaGlobalConfig()
        takeConfig = config
        bottomLayout = LinearLayout(requireContext())
        bottomLayout.gravity = Gravity.CENTER
        val tab = TextView(requireContext())
        tab.text = getCameraMode()
        tab.setTextColor(-1)
        bottomLayout.addView(tab)
        root.addView(bottomLayout, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        val panel = SSZMediaToolPanel(requireContext(), null)
        root.addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        panel.setMediaCamera(this)
        panel.setStateChangeListener(com.google.android.exoplayer2.source.b0(this))
        panel.setupToolPanel(config, arguments?.getInt("enter_mode") ?: 0, EffectStrategy(config.generalConfig.businessId),
            false, null, null)
        val mode = if ("video" == getCameraMode()) 2 else 1
        panel.currentState = mode
        panel.iconPanel.applyType(mode)
        panel.visibilityAllowed = true
        panel.visibility = View.VISIBLE
        toolPanel = panel
        return root
    }

    /** The top bar (the music button) stands reduced, without the music, or whole. */
    fun updateTopBar(reduced: Boolean) {
        val music = (toolPanel as? SSZMediaToolPanel)?.getMusicPanelHelper() ?: return
        if (reduced) music.hideMusicButton() else music.showMusicButton()
    }

    /** Shows or hides the album entrance beside the record button. */
    fun updateAlbumEntrance(show: Boolean) {
        val gallery = (toolPanel as? SSZMediaToolPanel)?.getGalleryToolHelper() ?: return
        gallery.galleryEntrance.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun getJobId(): String = takeConfig?.jobId ?: ""

    /** "photo" for a camera that takes photos alone, else "video". */
    override fun getCameraMode(): String = if (takeConfig?.cameraConfig?.cameraType == 1) "photo" else "video"

    override fun getPageMode(): Int = if (takeConfig?.cameraConfig?.isSegmentMode == true) 1 else 0

    override fun isFrontCamera(): Boolean = cameraController?.isFront ?: false

    override fun switchCamera() {
        val controller = cameraController ?: return
        val front = !controller.isFront
        controller.release()
        controller.prepare()
        controller.openCamera(front)
    }

    override fun setMagicPanelVisible(visible: Boolean) {
        bottomLayout.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun setMusicEntity(entity: SSZMediaMagicEffectEntity?) {
        magicMusicEntity = entity
    }

    override fun setMagicEntity(magic: com.google.android.exoplayer2.source.chunk.g?) {
        SSZMagicEffectManager.getInstance().currentEffect = magic?.c as SSZMediaMagicEffectEntity?
    }

    override fun showToast(content: String?, showAbove: Boolean) {
        ToastUtils.showToast(context, content)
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
        (toolPanel as? SSZMediaToolPanel)?.magicPanelHelper?.onDestroy()
        (toolPanel as? SSZMediaToolPanel)?.timerPauseHelper?.onDestroy()
        super.onDestroyView()
    }
}
