/*
 * Hosts the camera tool UI. It inflates the icon panel, two left tool slots and the containers for
 * the speed, magic, beauty, pause, filter and duet layout panels, and keeps every helper in one
 * ordered panels list. Events, posted messages, panel toggles, magic and music changes and the
 * tool wrapper are all delivered by walking that list and calling the matching IToolComponent
 * method on each entry. setupToolPanel builds the icons from the camera config, fills the left
 * slots through setLeftToolIcon, restyles the gallery and record controls and configures the
 * beauty and magic helpers, while setMediaCamera supplies the ToolWrapper. Panels are addressed by
 * integer codes: 1001 magic, 1002 beauty, 1003 music, 1004 pause, 1005 duet layout and 1006
 * filter.
 */
package com.dalveren.sz.mediasdk.ui.view.tool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.source.b0
import com.google.android.exoplayer2.x0
import com.google.android.exoplayer2.y0
import com.dalveren.br.R
import com.dalveren.live.livewrapper.datastore.StringHelper
import com.dalveren.sz.mediacamera.video.resource.ResourceManager
import com.dalveren.sz.mediaeffect.beauty.BeautyView
import com.dalveren.sz.mediaeffect.beauty.SSZBeautyPanelProcessor
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.utils.EffectUtils
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.beauty.BeautyPanelHelper
import com.dalveren.sz.mediasdk.beauty.BeautyProcessorListener
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.config.SSZRecommendedMagicConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editor.EditorEventDispatcher
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig
import com.dalveren.sz.mediasdk.filter.FilterPanelHelper
import com.dalveren.sz.mediasdk.live.magic.MagicPanelController
import com.dalveren.sz.mediasdk.magic.IMagicPanelHelper
import com.dalveren.sz.mediasdk.magic.MagicRecShootHelper
import com.dalveren.sz.mediasdk.magic.MagicRecommendationHelper
import com.dalveren.sz.mediasdk.magic.MagicToolHelper
import com.dalveren.sz.mediasdk.magic.SSZMagicPanelHelper
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.magic.view.config.MagicPanelCallbacks
import com.dalveren.sz.mediasdk.magic.view.config.MagicPanelConfig
import com.dalveren.sz.mediasdk.mediautils.utils.SpUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.mediautils.utils.network.NetworkUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.productclip.SSZMediaChooseProductActivity
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.SSZMediaTakeFragment
import com.dalveren.sz.mediasdk.ui.view.RecordProgressBar
import com.dalveren.sz.mediasdk.ui.view.RecordProgressController
import com.dalveren.sz.mediasdk.ui.view.duet.DuetLayoutPanelHelper
import com.dalveren.sz.mediasdk.ui.view.music.MusicInfoProvider
import com.dalveren.sz.mediasdk.ui.view.music.MusicInfoProviderImpl
import com.dalveren.sz.mediasdk.ui.view.music.MusicPanelHelper
import com.dalveren.sz.mediasdk.ui.view.pause.SSZPausePanelHelper
import com.dalveren.sz.mediasdk.ui.view.speed.SpeedPanel
import com.dalveren.sz.mediasdk.ui.view.speed.SpeedPanelHelper
import com.dalveren.sz.mediasdk.ui.view.speed.SpeedPanelHideListener
import com.dalveren.sz.mediasdk.ui.view.speed.SpeedPanelShowListener
import com.dalveren.sz.mediasdk.ui.view.tool.icon.LottiePlayRunnable
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ProductClipIconHelper
import com.dalveren.sz.mediasdk.ui.view.tool.icon.SSZSubToolItemView
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaCamera
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IPanelHelper
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolPanelView
import java.util.Arrays
import java.util.LinkedList

/**
 * init assigns most helper fields. In this class, though, the tool icons, left slots, beauty
 * processor and magic panel controller are only built by setupToolPanel, so it has to run before
 * those are used.
 */
open class SSZMediaToolPanel(@NonNull context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), IMediaToolPanel {
    @JvmField var stateChangeListener: StateChangeListener? = null
    @JvmField var magicRecommendationHelper: MagicRecommendationHelper? = null
    @JvmField var currentState: Int = 0
    @JvmField var toolWrapper: ToolWrapper? = null
    /**
     * Gate for setVisibility: while it is false, every request is applied as INVISIBLE, and
     * requestedVisibility keeps the value that was asked for.
     */
    @JvmField var visibilityAllowed: Boolean = false
    @JvmField var requestedVisibility: Int = 0
    /**
     * Every icon passed to registerToolIcon, in registration order. findToolIcon and
     * getMagicToolIcons search it before the left slots, and setLeftToolIcon removes entries that
     * a left slot duplicates.
     */
    @JvmField val toolIcons: LinkedList<ToolIcon> = LinkedList()
    /**
     * Ordered receivers for every broadcast. Entries are typed Any, but notifyEvent, postMsg,
     * togglePanel, notifyPanels, notifyMusicChanged and setMediaCamera cast each one to
     * IToolComponent, so anything added here must implement it. getToolViews returns only the
     * IToolPanelView entries.
     */
    @JvmField val panels: LinkedList<Any> = LinkedList()
    @JvmField var musicPanelHelper: MusicPanelHelper? = null
    /**
     * Copied from the magic helper's selected item each time togglePanel shows a panel while
     * something is selected. It is not cleared when the selection goes away.
     */
    @JvmField var selectedMagicEntity: SSZMediaMagicEffectEntity? = null
    @JvmField var iconPanel: MediaToolIconPanel
    @JvmField var leftToolItem: SSZSubToolItemView
    @JvmField var anotherTabLeftToolItem: SSZSubToolItemView
    /**
     * The two left slots. setLeftToolIcon fills index 0 first, and the loops in setupToolPanel
     * treat a slot whose tool type is 0 as empty.
     */
    @JvmField var leftItemViews: Array<SSZSubToolItemView>?
    @JvmField var toolIconFactory: ToolIconFactory
    @JvmField var speedPanelHelper: SpeedPanelHelper
    @JvmField var magicPanelHelper: SSZMagicPanelHelper? = null
    @JvmField var beautyPanelHelper: BeautyPanelHelper? = null
    @JvmField var galleryToolHelper: GalleryToolHelper? = null
    @JvmField var cameraBtnHelper: CameraBtnHelper? = null
    @JvmField var magicPanel: MagicToolHelper
    @JvmField var timerPauseHelper: SSZPausePanelHelper? = null
    @JvmField var filterPanelHelper: FilterPanelHelper? = null
    @JvmField var duetLayoutPanelHelper: DuetLayoutPanelHelper? = null
    @JvmField var magicRecShootHelper: MagicRecShootHelper? = null

    /**
     * The order of the panels.add calls sets the broadcast order: the icon panel first and
     * ToolPanelObserver last. After construction, musicPanelHelper and magicRecommendationHelper
     * are the only helper fields still null.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_media_tool_panel, this)
        iconPanel = findViewById<MediaToolIconPanel>(R.id.ll_media_tool_icon_panel)
        leftToolItem = findViewById<SSZSubToolItemView>(R.id.left_tool_item)
        anotherTabLeftToolItem = findViewById<SSZSubToolItemView>(R.id.another_tab_left_tool_item)
        leftItemViews = arrayOf(leftToolItem, anotherTabLeftToolItem)
        toolIconFactory = ToolIconFactory(getContext())
        iconPanel.setImpressionStrategy(ToolIconImpressionStrategy())
        panels.add(iconPanel)
        speedPanelHelper = SpeedPanelHelper(findViewById<SpeedPanel>(R.id.speed_panel))
        panels.add(speedPanelHelper)
        val magicHelper = SSZMagicPanelHelper(findViewById<FrameLayout>(R.id.magic_panel_container))
        magicPanelHelper = magicHelper
        panels.add(magicHelper)
        magicHelper.dismissListener = com.google.android.datatransport.runtime.scheduling.jobscheduling.j(this)
        val beautyHelper = BeautyPanelHelper(findViewById<FrameLayout>(R.id.beauty_panel_container))
        beautyPanelHelper = beautyHelper
        panels.add(beautyHelper)
        beautyHelper.panelListener = y0(this)
        val galleryHelper = GalleryToolHelper(findViewById<android.view.ViewGroup>(R.id.ll_gallery_entrance))
        galleryToolHelper = galleryHelper
        panels.add(galleryHelper)
        val btnHelper = CameraBtnHelper(this)
        cameraBtnHelper = btnHelper
        panels.add(btnHelper)
        magicPanel = MagicToolHelper(this)
        panels.add(magicPanel)
        val pauseHelper = SSZPausePanelHelper(findViewById<FrameLayout>(R.id.pause_panel_container))
        timerPauseHelper = pauseHelper
        panels.add(pauseHelper)
        pauseHelper.dismissListener = com.facebook.gamingservices.a(this)
        val filterHelper = FilterPanelHelper(findViewById<FrameLayout>(R.id.filter_panel_container))
        filterPanelHelper = filterHelper
        panels.add(filterHelper)
        filterHelper.panelListener = x0(this, 13)
        val duetHelper = DuetLayoutPanelHelper(findViewById<FrameLayout>(R.id.duet_layout_panel_container))
        duetLayoutPanelHelper = duetHelper
        panels.add(duetHelper)
        duetHelper.panelListener = com.facebook.gamingservices.c(this)
        val recShootHelper = MagicRecShootHelper(this)
        magicRecShootHelper = recShootHelper
        panels.add(recShootHelper)
        panels.add(ToolPanelObserver(this))
    }

    /**
     * Shows the container first, then broadcasts code 1001 through togglePanel. That lets the
     * other components and the state listener react, and also moves the magic panel relative to
     * the record button.
     */
    override fun showMagicPanel() {
        this.magicPanelHelper!!.setPanelVisible(true)
        this.togglePanel(1001, true)
    }

    /**
     * Filters rather than casts, so entries that do not implement IToolPanelView are left out
     * instead of failing.
     */
    override fun getToolViews(): List<*> {
        return this.panels.filterIsInstance<IToolPanelView>()
    }

    override fun getCurrentState(): Int {
        return this.currentState
    }

    override fun getLeftItemViews(): Array<SSZSubToolItemView>? {
        return this.leftItemViews
    }

    /**
     * Delivers msg to every entry in panels in insertion order. The unchecked cast means a
     * non-IToolComponent entry throws ClassCastException and stops delivery to the entries after
     * it.
     */
    override fun notifyEvent(msg: Any?) {
        val iterator: Iterator<*> = this.panels.iterator()

        while(iterator.hasNext()) {
            val panel = iterator.next() as IToolComponent
            panel.onEvent(msg)
        }

    }

    /**
     * When the resource manager reports state 3 and there is no network connection, only a
     * network-error toast appears and code 1002 is not broadcast. Otherwise the beauty container
     * is shown before toggling.
     */
    override fun showBeautyPanel() {
        if (ResourceManager.INSTANCE.state == 3 && !NetworkUtils.isConnected()) {
            ToastUtils.showToast(this.getContext(), R.string.media_sdk_toast_network_error)
            return
        }

        this.beautyPanelHelper!!.setPanelVisible(true)
        this.togglePanel(1002, true)
    }

    /**
     * Silently does nothing when no filter helper exists; unlike the pause and duet variants it
     * logs nothing.
     */
    override fun showFilterPanel() {
        val helper: IPanelHelper? = this.filterPanelHelper
        if (helper != null) {
            helper.setPanelVisible(true)
            this.togglePanel(1006, true)
        }
    }

    /**
     * Forwards params to each panel's onPostMsg in list order, with the same IToolComponent cast
     * as notifyEvent.
     */
    override fun postMsg(params: Any?) {
        MediaSdkLog.i("SSZMediaToolPanel", "postMsg panel:" + 1003 + ", params:" + params)
        val iterator = this.panels.iterator()
        while (iterator.hasNext()) {
            val panel = iterator.next()
            (panel as IToolComponent).onPostMsg(params)
        }

    }

    override fun showPausePanel() {
        val helper: IPanelHelper? = this.timerPauseHelper
        if (helper != null) {
            helper.setPanelVisible(true)
            this.togglePanel(1004, true)
        } else {
            MediaSdkLog.i("SSZMediaToolPanel", "pausePanelHelper is null")
        }
    }

    override fun showDuetLayoutPanel() {
        val helper: IPanelHelper? = this.duetLayoutPanelHelper
        if (helper != null) {
            helper.setPanelVisible(true)
            this.togglePanel(1005, true)
        } else {
            MediaSdkLog.i("SSZMediaToolPanel", "duetLayoutPanelHelper is null")
        }
    }

    /**
     * Music (1003) is not part of this check, so an open music panel on its own leaves the result
     * false. Each checked helper must be non-null, as isPanelShowing requires.
     */
    override fun isAnyPanelShowing(): Boolean {
        return this.isPanelShowing(1001) || this.isPanelShowing(1002) || this.isPanelShowing(1004) || this.isPanelShowing(1005) || this.isPanelShowing(1006)
    }

    /**
     * Asking about 1003 requires setupMusicPanel to have created the music
     * helper; asking about 1001, 1002, 1004, 1005 or 1006 requires that panel's helper to be
     * non-null.
     */
    override fun isPanelShowing(panel: Int): Boolean {
        // Beauty, music, pause and duet layout count as showing only when their container is
        // VISIBLE, so GONE and INVISIBLE both count as hidden. Magic and filter defer to their
        // helpers. Unknown codes return false.
        when (panel) {
            1001 -> return this.magicPanelHelper!!.isVisible()
            1002 -> return this.beautyPanelHelper!!.container.getVisibility() == View.VISIBLE
            1003 -> return this.musicPanelHelper!!.panelContainer.getVisibility() == View.VISIBLE
            1004 -> return this.timerPauseHelper!!.panelContainer.getVisibility() == View.VISIBLE
            1005 -> return this.duetLayoutPanelHelper!!.panelView.getVisibility() == View.VISIBLE
            1006 -> return this.filterPanelHelper!!.isPanelShowing()
            else -> return false
        }
    }

    /**
     * Collects every icon with tool type 1 that supports mode type: icon-panel icons first, then
     * the left slots in order. The result is a new list, so changing it does not touch the panel's
     * own lists.
     */
    override fun getMagicToolIcons(type: Int): MutableList<ToolIcon> {
        val result: MutableList<ToolIcon> = LinkedList()
        val iconIterator = this.toolIcons.iterator()

        while(iconIterator.hasNext()) {
            val icon = iconIterator.next()
            if (icon.getToolType() == 1 && icon.isSupportMode(type)) {
                result.add(icon)
            }
        }

        val items = this.leftItemViews
        if (items != null) {
            val count = items.size

            for(index in 0 until count) {
                val icon = items[index]
                if (icon.getToolType() == 1 && icon.isSupportMode(type)) {
                    result.add(icon)
                }
            }
        }

        return result
    }

    /**
     * Despite the parameter names, supportMode is compared with the icon's tool type and type is
     * passed to isSupportMode. For example, findToolIcon(3, 7) returns the first icon of tool type
     * 7 that supports mode 3. Icon-panel icons win over left slots, and the result is null when
     * nothing matches.
     */
    override fun findToolIcon(type: Int, supportMode: Int): ToolIcon? {
        val iconIterator = this.toolIcons.iterator()

        while(iconIterator.hasNext()) {
            val icon = iconIterator.next()
            if (icon.getToolType() == supportMode && icon.isSupportMode(type)) {
                return icon
            }
        }

        val items = this.leftItemViews
        if (items != null) {
            val count = items.size

            for(index in 0 until count) {
                val icon = items[index]
                if (icon.getToolType() == supportMode && icon.isSupportMode(type)) {
                    return icon
                }
            }
        }

        return null
    }

    /**
     * Any running fade is cancelled first, so show and hide calls can interleave. Showing makes
     * the view VISIBLE at once, fades alpha to 1 over 150 ms and refreshes its contents. Hiding
     * fades alpha to 0 over 150 ms with a listener that holds the helper, and resets the wrapper's
     * speed to 1.0 when a wrapper is attached.
     */
    override fun setSpeedPanelVisible(show: Boolean) {
        val helper = this.speedPanelHelper
        if (show) {
            helper.speedPanel.animate().cancel()
            helper.speedPanel.animate().alpha(1.0f).setDuration(150L).setListener(SpeedPanelShowListener())
            helper.speedPanel.setVisibility(View.VISIBLE)
            helper.updateSpeedPanel()
        } else {
            helper.speedPanel.animate().cancel()
            helper.speedPanel.animate().alpha(0.0f).setDuration(150L).setListener(SpeedPanelHideListener(helper))
            val wrapper = helper.toolWrapper
            if (wrapper != null) {
                wrapper.setSpeed(1.0f)
            }
        }
    }

    /**
     * Works only when the view's context is an Activity; any other context returns silently.
     * toolWrapper must be set, because its job id is used to look up the global config. Without a
     * config the method logs and opens nothing; otherwise the config goes into the extras under
     * global_config, with an empty pre_sub_page_name.
     */
    override fun openChooseProductPage() {
        val activityContext = this.getContext()
        if (activityContext is Activity) {
            val activity = activityContext
            val gc = JobUtils.getGlobalConfig(this.toolWrapper!!.getJobId())
            if (gc == null) {
                MediaSdkLog.i("ChooseProductPage", "start: fail to open choose product page, globalConfig == null")
            } else {
                val i = Intent(activity, SSZMediaChooseProductActivity::class.java)
                val bd = Bundle()
                bd.putParcelable("global_config", gc)
                bd.putString("pre_sub_page_name", "")
                i.putExtras(bd)
                activity.startActivity(i)
            }
        }

    }

    /**
     * Makes two passes over the left tool entries from the camera config; each entry is an int
     * array with the tool type at index 0 and the support mode at index 1. The first pass rewrites
     * the type to 0 for tools whose checks fail. The second handles at most two enabled entries,
     * in order. Music (type 3) sets up the music panel instead of taking a slot but still counts
     * toward the two, so [[3,3],[1,2],[4,1]] sets up music, puts magic in leftToolItem and never
     * reaches the timer.
     */
    private fun setLeftToolIcon(globalConfig: SSZMediaGlobalConfig) {
        val cc = globalConfig.cameraConfig
        if (cc == null) {
            MediaSdkLog.i("SSZMediaToolPanel", "setLefttoolIcon  cameraConfig is null!")
        } else {
            val toolInfo = androidx.core.f.j(cc)
            if (toolInfo != null && toolInfo.isNotEmpty()) {
                MediaSdkLog.i("SSZMediaToolPanel", android.support.v4.media.b.b("setLEftToolIcon leftToolType:").append(cc.leftToolType).toString())
                // Entries whose feature is unavailable get tool type 0
                for (tool in toolInfo) {
                    val type = tool[0]
                    when(type) {
                        1 -> {
                            if (!com.google.android.play.core.appupdate.d.y()) {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup MAGIC icon isSenseTimeSDKOn false  break!")
                            }
                        }
                        2 -> {
                            if (!com.google.android.play.core.appupdate.d.x()) {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup Beauty icon isBeautifyOn false  break!")
                            }
                        }
                        // Music needs d.B() to be true, an existing job without stitch camera data
                        // and no duet video id. A missing job disables music here, while the tool
                        // array loop in setupToolPanel accepts a null job.
                        3 -> {
                            val job = SSZMediaManager.getInstance().getJob(globalConfig.jobId)
                            if (com.google.android.play.core.appupdate.d.B() && job != null && !job.hasStitchCameraData() && (globalConfig.duetConfig == null || StringHelper.isEmpty(globalConfig.duetConfig.getVideoId()))) {
                                MediaSdkLog.i("SSZMediaToolPanel", "left music tool is enabled")
                            } else {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup Music icon isMusicOn false break!")
                            }
                        }
                        // Speed needs both d.q() and d.C() to be true and no duet video id.
                        5 -> {
                            if (com.google.android.play.core.appupdate.d.q() && com.google.android.play.core.appupdate.d.C() && (globalConfig.duetConfig == null || StringHelper.isEmpty(globalConfig.duetConfig.getVideoId()))) {
                                MediaSdkLog.i("SSZMediaToolPanel", "left speed tool is enabled")
                            } else {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup SPEED icon isAudioSDKOn false  break!")
                            }
                        }
                        // Pause stays only when its d.v check passes and the camera config is in
                        // segment mode.
                        8 -> {
                            if (com.google.android.play.core.appupdate.d.v("321df2b60c52a64ef99e25893a0042c007dc46cf9c4e0a2d9c53a930ae982af0") && cc.isSegmentMode()) {
                                MediaSdkLog.i("SSZMediaToolPanel", "left timer pause tool is enabled")
                            } else {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup Pause icon isPauseOn false break!")
                            }
                        }
                        4 -> {
                            if (com.google.android.play.core.appupdate.d.v("cea5b6d30a719610e062ab351b13f94c83e3cd8d64afdf3c21dd1f116efe8b64")) {
                                MediaSdkLog.i("SSZMediaToolPanel", "left timer tool is enabled")
                            } else {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "setup Timer icon isTimerOn false  break!")
                            }
                        }
                        // Types 12, 100 and 101 share one else-if chain. Type 100 or 101 is
                        // dropped when there is no duet video id. Whatever survives that step,
                        // including 100 and 101 that have a duet video, is still dropped when the
                        // manager reports no product clip support.
                        12, 100, 101 -> {
                            if (type == 100 && (globalConfig.duetConfig == null || StringHelper.isEmpty(globalConfig.duetConfig.getVideoId()))) {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "layout icon set left tool false : duet id = null")
                            } else if (type != 12 && (globalConfig.duetConfig == null || StringHelper.isEmpty(globalConfig.duetConfig.getVideoId()))) {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "record sound icon set left tool false : duet id = null")
                            } else if (!SSZMediaManager.getInstance().isSupportProductClipFeature()) {
                                tool[0] = 0
                                MediaSdkLog.i("SSZMediaToolPanel", "not support product clip feature now")
                            }
                        }
                    }
                }

                // Fill the left slots with at most two enabled tools
                var slotUsed = 0
                // Counts handled entries, music included. slotUsed only records whether
                // leftToolItem has already been taken.
                var handled = 0
                for (tool in toolInfo) {
                    if (tool[0] != 0) {
                        val type = tool[0]
                        val supportMode = tool[1]
                        if (type == 3) {
                            this.setupMusicPanel(supportMode)
                        } else {
                            // The first non-music entry takes leftToolItem and any later one takes
                            // anotherTabLeftToolItem. With the limit of two, each slot is filled
                            // at most once per run.
                            val item = if (slotUsed == 0) this.leftToolItem else this.anotherTabLeftToolItem
                            val factory = this.toolIconFactory
                            // The factory calls for magic, speed, pause, duet layout and record
                            // sound report whether the icon was set up. Beauty, timer, filter and
                            // product clip always count as added, and unknown types count as not
                            // added.
                            val isAdded: Boolean = when(type) {
                                1 -> factory.setupMagicIcon(item, supportMode)
                                2 -> {
                                    factory.setupBeautyIcon(item, supportMode)
                                    true
                                }
                                4 -> {
                                    factory.setupTimerIcon(item, supportMode)
                                    true
                                }
                                5 -> factory.setupSpeedIcon(item, supportMode)
                                8 -> factory.setupPauseIcon(item, supportMode)
                                10 -> {
                                    factory.setupFilterIcon(item, supportMode)
                                    true
                                }
                                12 -> {
                                    // Product clip is built inline: a looping Lottie animation
                                    // replaces the static icon and is started 500 ms later through
                                    // LottiePlayRunnable.
                                    item.setOnClickListener(com.dalveren.android.pluginchat.ui.common.i(factory, 13))
                                    item.setImpressionStrategy(com.facebook.gamingservices.e(factory, 7))
                                    item.iconView.setVisibility(View.GONE)
                                    item.lottieView.setVisibility(View.VISIBLE)
                                    item.lottieView.setAnimation("lottie_json/data_product_clip.json")
                                    item.lottieView.setRepeatCount(-1)
                                    item.lottieView.postDelayed(LottiePlayRunnable(item), 500L)
                                    item.setTitle(ConfigCenter.getString(R.string.media_sdk_btn_name_productclip))
                                    item.setToolType(12)
                                    item.setSupportMode(supportMode)
                                    true
                                }
                                100 -> factory.setupDuetLayoutIcon(item, supportMode)
                                101 -> factory.setupRecordSoundIcon(item, supportMode)
                                else -> false
                            }

                            // Removing first keeps the item from appearing twice in panels when
                            // this runs again for the same slot.
                            this.panels.remove(item)
                            if (isAdded) {
                                this.panels.add(item)
                                item.setToolWrapper(this.toolWrapper)
                                // The same tool is no longer shown in the icon panel
                                val iterator = this.toolIcons.iterator()
                                while (iterator.hasNext()) {
                                    val toolIcon = iterator.next()
                                    // Overlap is tested bitwise. A left magic item with mode 2
                                    // removes an icon-panel magic icon with mode 3, since 3 and 2
                                    // gives 2, but not one with mode 1.
                                    if (toolIcon.getToolType() == type && (toolIcon.getSupportMode() and supportMode) != 0) {
                                        iterator.remove()
                                        this.panels.remove(toolIcon)
                                        this.iconPanel.toolIcons.remove(toolIcon)
                                        this.iconPanel.removeView(toolIcon)
                                    }
                                }
                            } else {
                                // A failed setup leaves the slot INVISIBLE with type and mode 0,
                                // so later loops skip it. It still uses up the slot and counts
                                // toward the two.
                                item.setToolType(0)
                                item.setSupportMode(0)
                                item.setVisibility(View.INVISIBLE)
                            }

                            // A product clip slot also gets a ProductClipIconHelper in panels,
                            // which is given the current toolWrapper.
                            if (item.getToolType() == 12) {
                                val helper = ProductClipIconHelper(item)
                                helper.toolWrapper = this.toolWrapper
                                this.panels.add(helper)
                            }
                            slotUsed = 1
                        }
                        handled++
                        if (handled >= 2) {
                            break
                        }
                    }
                }

                // handled stays 0 only when the first pass zeroed every entry.
                if (handled == 0) {
                    MediaSdkLog.i("SSZMediaToolPanel", "Left tool is disable")
                }

            } else {
                MediaSdkLog.i("SSZMediaToolPanel", "setLeftToolIcon  fail to get left tool info!")
            }
        }
    }

    /**
     * Unlike registerToolIcon, this also attaches the wrapper and adds the icon to panels, so the
     * icon receives broadcasts. A null icon throws before anything is registered.
     */
    fun addToolIcon(icon: ToolIcon?, isMainTool: Boolean) {
        icon!!.setToolWrapper(this.toolWrapper)
        this.registerToolIcon(icon, isMainTool)
        this.panels.add(icon)
    }

    /**
     * Adds the icon to toolIcons and to the icon panel's list, but not to panels or to the view
     * hierarchy; null is ignored. Main tools go in at index 0, so adding type 7 and then type 6 as
     * main tools leaves 6 ahead of 7.
     */
    fun registerToolIcon(icon: ToolIcon?, isMainTool: Boolean) {
        if (icon != null) {
            this.toolIcons.add(icon)
            if (isMainTool) {
                this.iconPanel.toolIcons.add(0, icon)
            } else {
                this.iconPanel.toolIcons.add(icon)
            }
        }

    }

    /**
     * Hides each visible panel among 1001, 1002, 1004, 1005 and 1006 directly through its helper.
     * It does not go through togglePanel, so no onTogglePanelChange broadcast or listener update
     * happens here, and music is left as it is. Each of these helpers must be non-null.
     */
    fun hidePanels() {
        if (this.isPanelShowing(1001)) {
            this.magicPanelHelper!!.setPanelVisible(false)
        }

        if (this.isPanelShowing(1002)) {
            this.beautyPanelHelper!!.setPanelVisible(false)
        }

        if (this.isPanelShowing(1004)) {
            this.timerPauseHelper!!.setPanelVisible(false)
        }

        if (this.isPanelShowing(1005)) {
            this.duetLayoutPanelHelper!!.setPanelVisible(false)
        }

        if (this.isPanelShowing(1006)) {
            this.filterPanelHelper!!.setPanelVisible(false)
        }

    }

    /**
     * Returns null when there is no magic helper or its controller has not been created, as is the
     * case before setupToolPanel.
     */
    fun getMagicEffectEntity(): SSZMediaMagicEffectEntity? {
        val helper = this.magicPanelHelper ?: return null
        val controller = helper.magicPanel
        return controller?.getSelectedEffect()
    }

    /**
     * Acts only when bit 1 or bit 2 of supportMode is set, so mode 4 on its own does nothing. The
     * helper is created and added to panels only once; later calls just update its mode and
     * wrapper.
     */
    fun setupMusicPanel(supportMode: Int) {
        if (supportMode and 2 > 0 || supportMode and 1 > 0) {
            if (this.musicPanelHelper == null) {
                this.musicPanelHelper = MusicPanelHelper(this)
                this.panels.add(this.musicPanelHelper!!)
            }
            this.musicPanelHelper!!.supportMode = supportMode
            this.musicPanelHelper!!.toolWrapper = this.toolWrapper
        }

    }

    /**
     * True only for type 1 with a duet config whose video id and duet video path are both
     * non-empty. Any other type gives false, whatever the config holds.
     */
    fun isDuetRecordMode(globalConfig: SSZMediaGlobalConfig, type: Int): Boolean {
        val duetConfig = globalConfig.duetConfig
        return type == 1 && duetConfig != null && !TextUtils.isEmpty(duetConfig.getVideoId()) && !TextUtils.isEmpty(duetConfig.getDuetVideoPath())
    }

    /**
     * Broadcasts the change to every panel first, then syncs the magic selection, then updates the
     * take fragment behind the state listener.
     */
    fun togglePanel(panel: Int, show: Boolean) {
        MediaSdkLog.i("SSZMediaToolPanel", "onTogglePanelChange panel:" + panel + ", show:" + show)
        val iterator = this.panels.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as IToolComponent).onTogglePanelChange(panel, show)
        }

        // The selection is copied only when showing, so hiding keeps the previous entity.
        // notifyPanels still runs on every toggle with the current selection, which may be null.
        val magicHelper = this.magicPanelHelper
        if (magicHelper != null) {
            if (show && magicHelper.getSelectedItem() != null) {
                this.selectedMagicEntity = magicHelper.getSelectedItem()!!.c as SSZMediaMagicEffectEntity?
            }
            this.notifyPanels(magicHelper.getSelectedItem())
            if (panel == 1001) {
                val controller = magicHelper.magicPanel
                // Only code 1001 moves the panel relative to the record button; other codes leave
                // the offset alone.
                this.updatePanelOffset(show, controller?.panelView)
            }
        }

        // The listener must be of the concrete type cast on the next lines and must hold an
        // SSZMediaTakeFragment; any other non-null listener throws ClassCastException here.
        val listener = this.stateChangeListener
        if (listener != null) {
            // The listener holds the take fragment that owns the camera state handling
            val fragment = (listener as b0).a as SSZMediaTakeFragment
            // Showing hides the bottom layout and the album entrance and calls updateTopBar(true).
            // Hiding restores the bottom layout and shows the album entrance only when no videos
            // have been recorded. On hide, the top bar is updated only while the record data is
            // empty.
            if (show) {
                MediaSdkLog.i("SSZMediaTakeFragment", "Take fragment: camera state: handle when tool panel show")
                fragment.updateTopBar(true)
                fragment.bottomLayout.setVisibility(View.GONE)
                fragment.updateAlbumEntrance(false)
            } else {
                MediaSdkLog.i("SSZMediaTakeFragment", "Take fragment: camera state: handle when tool panel hide")
                fragment.bottomLayout.setVisibility(View.VISIBLE)
                fragment.updateAlbumEntrance(fragment.recordData.getVideos().isEmpty())
                if (fragment.recordData.isEmpty()) {
                    if (androidx.cardview.a.D(fragment.getTakeConfig())) {
                        fragment.updateTopBar(true)
                    } else {
                        fragment.updateTopBar(false)
                    }
                }
            }
        }
    }

    /**
     * When showing with both views present, it reads the record container's top in window
     * coordinates and hands it, with this panel and the view, to a runnable posted on the view.
     * For example, a window location of (0, 1500) passes 1500. In every other case it dispatches
     * event_panel_offset_did_change with 0 for the job, which needs toolWrapper to be set.
     */
    fun updatePanelOffset(show: Boolean, view: View?) {
        val btnHelper = this.cameraBtnHelper
        val container: View? = btnHelper?.recordContainer
        if (container != null && view != null && show) {
            val location = IntArray(2)
            container.getLocationInWindow(location)
            val top = location[1]
            view.post(androidx.profileinstaller.a(this, view, top, 3))
        } else {
            EditorEventDispatcher.dispatch(this.toolWrapper!!.getJobId(), "event_panel_offset_did_change", 0)
        }
    }

    /**
     * Only logs when the config or its camera config is null. Otherwise the order matters.
     * setMmcEngineStrategy runs first because it creates the beauty processor used further down.
     * The tool array loop then builds the icon-panel icons, and setLeftToolIcon fills the left
     * slots and strips duplicated icons. The rest restyles views and configures the record,
     * beauty, magic, pause and recommendation helpers. The magic camera type is read from the
     * wrapper, so calling setMediaCamera first lets video mode be picked up.
     */
    fun setupToolPanel(globalConfig: SSZMediaGlobalConfig?, enterType: Int, strategy: EffectStrategy, showGuide: Boolean, videoId: String?, magicId: MagicRecommendationHelper.Callback?) {
        if (globalConfig == null || globalConfig.cameraConfig == null) {
            MediaSdkLog.i("SSZMediaToolPanel", "setup but cameraConfig is null. return!")
        } else {
            this.setMmcEngineStrategy(strategy)
            val cameraConfig = globalConfig.cameraConfig
            val toolArrays = cameraConfig.toolArrays
            val toolSupportModes = cameraConfig.toolsSupportModes

            // Only the log call is guarded; an exception while building it is logged and setup
            // continues.
            try {
                MediaSdkLog.i("SSZMediaToolPanel", "setToolsArray toolArray:" + Arrays.toString(toolArrays) + ", supportModes:" + Arrays.toString(toolSupportModes) + ", enterMode:" + enterType)
            } catch (e: Exception) {
                androidx.concurrent.futures.a.d(e, android.support.v4.media.b.b("setToolsArray try catch e:"), "SSZMediaToolPanel")
            }

            // Icons are created only when both arrays exist with equal length, pairing entry i of
            // one with entry i of the other. A mismatch skips icon creation, but the left slots
            // and the rest of setup still run.
            if (toolArrays != null && toolSupportModes != null && toolArrays.size == toolSupportModes.size) {
                // These flags record which default icons the tool array already supplied. Each is
                // set once an entry passes the timer and speed checks, before the pause, filter
                // and enhance checks. An entry therefore counts even if no icon is finally created
                // for it.
                var isShowSpeed = false
                var isShowDuetFirst = false
                var isShowDuetSecond = false
                var isShowDuetStitch = false
                val job = SSZMediaManager.getInstance().getJob(globalConfig.jobId)

                for (index in toolArrays.indices) {
                    val toolType = toolArrays[index]
                    val supportMode = toolSupportModes[index]
                    val items = this.leftItemViews
                    var isLeftTool = false

                    // Tool types already held by a left slot are skipped. At this point the slots
                    // hold whatever an earlier setLeftToolIcon left there; this run's
                    // setLeftToolIcon later removes any icon that a slot duplicates.
                    if (items != null) {
                        for (item in items) {
                            if (toolType == item.getToolType()) {
                                isLeftTool = true
                                break
                            }
                        }
                    }

                    if (!isLeftTool) {
                        if (toolType == 1) {
                            MediaSdkLog.i("SSZMediaToolPanel", "setToolsArray set magic icon")
                            if (!com.google.android.play.core.appupdate.d.y()) {
                                MediaSdkLog.i("SSZMediaToolPanel", " setToolsArray mmc拍摄页magic没有打开")
                                continue
                            }
                        }

                        if (toolType == 2) {
                            MediaSdkLog.i("SSZMediaToolPanel", "setToolsArray set beauty icon")
                            // Beauty is skipped only when the engine uses mmc beauty and d.x() is
                            // false; other engines keep it.
                            if (strategy.engineConfig.isUseMmcBeauty() && !com.google.android.play.core.appupdate.d.x()) {
                                MediaSdkLog.i("SSZMediaToolPanel", " setToolsArray 使用mmc美颜但toggle打开，导致mmc美颜禁用，关闭入口")
                                continue
                            }
                        }

                        // Music never becomes an icon; it only sets up the music panel, and a null
                        // job is accepted here.
                        if (toolType == 3) {
                            if (com.google.android.play.core.appupdate.d.B() && (job == null || !job.hasStitchCameraData()) && !this.isDuetRecordMode(globalConfig, enterType)) {
                                this.setupMusicPanel(supportMode)
                            }
                        } else if ((toolType != 4 || com.google.android.play.core.appupdate.d.v("cea5b6d30a719610e062ab351b13f94c83e3cd8d64afdf3c21dd1f116efe8b64"))
                            && (toolType != 5 || com.google.android.play.core.appupdate.d.C() && com.google.android.play.core.appupdate.d.q() && !this.isDuetRecordMode(globalConfig, enterType))) {
                            if (toolType == 6) {
                                isShowDuetFirst = true
                            }

                            if (toolType == 7) {
                                isShowSpeed = true
                            }

                            if (toolType == 101) {
                                isShowDuetStitch = true
                            }

                            // Pause (type 8) also needs its d.v check, segment mode and no stitch
                            // camera data; every other type passes this condition.
                            if (toolType != 8
                                || com.google.android.play.core.appupdate.d.v("321df2b60c52a64ef99e25893a0042c007dc46cf9c4e0a2d9c53a930ae982af0")
                                && globalConfig.cameraConfig.isSegmentMode()
                                && (job == null || !job.hasStitchCameraData())) {
                                if (toolType == 100) {
                                    isShowDuetSecond = true
                                }

                                // The job's business id decides whether filter (10) and enhance
                                // (11) are allowed. Product clip (12) is never built from the tool
                                // array, only as a left slot.
                                val filterConfig = JobUtils.getBusinessId(globalConfig.jobId)
                                if (toolType == 10 && !EndpointConfig.isFilterEnabled(filterConfig)) {
                                    MediaSdkLog.i("SSZMediaToolPanel", "create Filter menu, but filter is disabled!")
                                } else if (toolType == 11 && !EndpointConfig.isEnhanceEnabled(filterConfig)) {
                                    MediaSdkLog.i("SSZMediaToolPanel", "create Enhance menu, but filter is disabled!")
                                } else if (toolType == 12) {
                                    MediaSdkLog.i("SSZMediaToolPanel", "product clip can't be used in tool array")
                                } else {
                                    // createToolIcon can return null, in which case the entry is
                                    // dropped without a log.
                                    val tool = this.toolIconFactory.createToolIcon(toolType, supportMode)
                                    if (tool != null) {
                                        this.registerToolIcon(tool, false)
                                        this.panels.add(tool)
                                        tool.setToolWrapper(this.toolWrapper)
                                    }
                                }
                            }
                        }
                    }
                }

                // Missing defaults are added. Types 7 and 6 with mode 3 go in as main tools at the
                // front; in duet record mode, types 100 and 101 with mode 2 go at the end. Because
                // 7 is added before 6, 6 ends up first.
                if (!isShowSpeed) {
                    this.addToolIcon(this.toolIconFactory.createToolIcon(7, 3), true)
                }

                if (!isShowDuetFirst) {
                    this.addToolIcon(this.toolIconFactory.createToolIcon(6, 3), true)
                }

                if (!isShowDuetSecond && this.isDuetRecordMode(globalConfig, enterType)) {
                    this.addToolIcon(this.toolIconFactory.createToolIcon(100, 2), false)
                }

                if (!isShowDuetStitch && this.isDuetRecordMode(globalConfig, enterType)) {
                    this.addToolIcon(this.toolIconFactory.createToolIcon(101, 2), false)
                }
            }

            // Runs after the icon loop so that its duplicate removal can see the icons just
            // registered.
            this.setLeftToolIcon(globalConfig)
            val leftItems = this.leftItemViews
            if (leftItems != null) {
                // Empty slots are skipped. A product clip slot loses its top constraint, is
                // anchored to the bottom of fl_right_tool_item, shifted down, sized with 68, 90, 5
                // and has its content view set to wrap content (-2). Other slots get 44, 44, 0,
                // and a magic slot also gets the new magic drawable.
                for (item in leftItems) {
                    val toolType = item.getToolType()
                    if (toolType == 0) {
                        continue
                    }

                    if (toolType != 12) {
                        item.setIconSize(44, 44, 0)
                    } else {
                        val layoutParams = item.getLayoutParams()
                        if (layoutParams is ConstraintLayout.LayoutParams) {
                            layoutParams.topToTop = -1
                            layoutParams.bottomToBottom = R.id.fl_right_tool_item
                        }
                        val itemContext = item.getContext()
                        if (itemContext != null) {
                            item.setTranslationY(androidx.appcompat.c.n(itemContext, 2).toFloat())
                        }
                        item.setIconSize(68, 90, 5)
                    }

                    if (toolType == 1) {
                        item.setIcon(AppCompatResources.getDrawable(this.getContext(), R.drawable.media_sdk_ic_magic_new))
                    } else if (toolType == 12) {
                        item.updateViewSize(item.contentView, -2, -2)
                    }
                }
            }

            // Restyles the gallery entrance and cover to the same width and height with new
            // drawables, and sets the title to 11 dip text with a translucent shadow.
            val gallery = this.galleryToolHelper
            if (gallery != null) {
                MediaSdkLog.i("GalleryToolHelper", "new ui of library")
                val galleryContext = gallery.galleryEntrance.getContext()
                gallery.galleryEntrance.getLayoutParams().width = androidx.appcompat.c.n(galleryContext, 44)
                gallery.galleryEntrance.getLayoutParams().height = androidx.appcompat.c.n(galleryContext, 44)
                gallery.galleryEntrance.setBackground(ConfigCenter.getDrawable(R.drawable.media_sdk_ic_default_gallery_new))
                gallery.galleryCover.getLayoutParams().width = androidx.appcompat.c.n(galleryContext, 44)
                gallery.galleryCover.getLayoutParams().height = androidx.appcompat.c.n(galleryContext, 44)
                gallery.galleryCover.setBackground(ConfigCenter.getDrawable(R.drawable.media_sdk_bg_ic_gallery_new))
                gallery.galleryTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
                gallery.galleryTitle.setShadowLayer(3.0f, 0.0f, 0.5f, ContextCompat.getColor(galleryContext, R.color.media_sdk_4d000000))
            }

            // Each optional view of the camera button helper is restyled only when present. The
            // next button is switched to camera_next_btn_new before its icon and label are
            // resized.
            val btnHelper = this.cameraBtnHelper
            if (btnHelper != null) {
                if (btnHelper.deleteIcon != null) {
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER_VERTICAL
                    btnHelper.deleteIcon.setLayoutParams(params)
                    btnHelper.deleteIcon.setScaleType(ImageView.ScaleType.FIT_CENTER)
                    btnHelper.deleteIcon.setImageResource(R.drawable.media_sdk_delete_back_new)
                }
                val deleteText = btnHelper.deleteText
                if (deleteText != null) {
                    deleteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                    btnHelper.deleteText.setTextColor(Color.WHITE)
                }
                if (btnHelper.nextBtn != null) {
                    btnHelper.switchNextButton(R.id.camera_next_btn_new)
                    val nextBtn = btnHelper.nextBtn
                    val buttonView = nextBtn.iconView
                    if (buttonView != null) {
                        val btnContext = buttonView.getContext()
                        val params = LinearLayout.LayoutParams(androidx.appcompat.c.n(btnContext, 44), androidx.appcompat.c.n(btnContext, 44))
                        nextBtn.iconView.setLayoutParams(params)
                    }
                    val textView = nextBtn.labelView
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
                    }
                }
            }

            this.galleryToolHelper!!.setAlbumFolderName(cameraConfig.albumFolderName)

            // The record container is set to 0.256 of the parent height only when its params are
            // ConstraintLayout params, and the helper stores the same percent. The anchor view's
            // bottom margin is set in the same branch.
            val recordBtnHelper = this.cameraBtnHelper!!
            val recordContext = recordBtnHelper.recordContainer.getContext()
            val containerParams = recordBtnHelper.recordContainer.getLayoutParams()
            if (containerParams is ConstraintLayout.LayoutParams) {
                val anchorView = recordBtnHelper.anchorView
                if (anchorView != null && anchorView.getLayoutParams() is ConstraintLayout.LayoutParams) {
                    (recordBtnHelper.anchorView.getLayoutParams() as ConstraintLayout.LayoutParams).bottomMargin = androidx.appcompat.c.n(recordContext, 8)
                }
                recordBtnHelper.heightPercent = 0.256f
                containerParams.matchConstraintPercentHeight = 0.256f
                recordBtnHelper.recordContainer.requestLayout()
            }
            // The progress controller bounds the new bar by the config's max and min durations;
            // setMusicInfo and setDuetVideoDuration can later lower the max.
            val progressBar = RecordProgressBar(recordContext)
            recordBtnHelper.progressBar = progressBar
            recordBtnHelper.recordContainer.addView(progressBar)
            val progressController = RecordProgressController(recordBtnHelper.progressBar)
            recordBtnHelper.progressController = progressController
            progressController.listener = CameraProgressListener(recordBtnHelper)
            recordBtnHelper.cameraConfig = cameraConfig
            val maxDuration = cameraConfig.getMaxDuration()
            progressController.progressView.setMaxProgress(maxDuration)
            val controller = recordBtnHelper.progressController
            val minDuration = recordBtnHelper.cameraConfig.getMinDuration()
            controller.minDuration = minDuration
            val progressView = controller.progressView
            if (progressView != null) {
                progressView.setMinProgress(minDuration)
            }

            // Needs the beauty processor created by setMmcEngineStrategy. The config's
            // default-beautify flag goes straight to its BeautyView.
            val beautyHelper = this.beautyPanelHelper!!
            beautyHelper.cameraConfig = cameraConfig
            val processor = beautyHelper.beautyProcessor
            val defaultBeautifyDisabled = cameraConfig.defaultBeautifyDisabled
            MediaSdkLog.i("SSZBeautyPanelProcessor", " setDisableDefaultBeautify" + defaultBeautifyDisabled)
            (processor.beautyView as BeautyView).setDisableDefaultBeautify(defaultBeautifyDisabled)

            // Builds the magic panel controller. businessId and jobId fall back to empty strings
            // when absent, and the magic provider is null when the job is unknown.
            val magicHelper = this.magicPanelHelper
            if (magicHelper != null) {
                val panelConfig = MagicPanelConfig()
                val generalConfig = globalConfig.generalConfig
                var businessId: String? = if (generalConfig != null) generalConfig.getBusinessId() else null
                var jobId = ""
                if (businessId == null) {
                    businessId = ""
                }
                panelConfig.businessId = businessId
                MediaSdkLog.i("SSZMagicPanelHelper", android.support.v4.media.b.b(" SSZMagicPanelHelper businessId:").append(panelConfig.businessId).toString())
                val magicJob = SSZMediaManager.getInstance().getJob(globalConfig.jobId)
                panelConfig.magicProvider = if (magicJob != null) magicJob.getMagicProvider() else null
                val callbacks = MagicPanelCallbacks()
                callbacks.listener = SSZMagicPanelHelper.MagicCallback(magicHelper)
                val panelController = MagicPanelController(magicHelper.containerView, panelConfig, callbacks)
                magicHelper.magicPanel = panelController
                val configJobId = globalConfig.jobId
                if (configJobId != null) {
                    jobId = configJobId
                }
                val panelView = panelController.panelView
                if (panelView != null) {
                    panelView.putParam("params_key_job_id", jobId)
                }
                // Registers two modes, the pairs (0, 2) and (0, 1). It resets applied-magic state
                // for keys 2 and 1, the two values cameraType can take below.
                val modeList = ArrayList<Pair<Int, Int>>()
                modeList.add(Pair(0, 2))
                modeList.add(Pair(0, 1))
                magicHelper.appliedMagicStates.put(2, null)
                magicHelper.appliedMagicStates.put(1, null)
                val modePanel = magicHelper.magicPanel
                if (modePanel != null) {
                    val modeView = modePanel.panelView
                    if (modeView != null) {
                        modeView.setModeList(modeList)
                    }
                }
                val wrapper = magicHelper.mToolWrapper
                // Same rule as getCameraType: 2 when the wrapper reports video camera mode,
                // otherwise 1, including when no wrapper has been set yet.
                val cameraType = if (wrapper != null && "video" == wrapper.getCameraMode()) 2 else 1
                androidx.core.graphics.e.e(" magicPanelHelper init cameraType:", cameraType, "SSZMagicPanelHelper")
                val typePanel = magicHelper.magicPanel
                if (typePanel != null) {
                    typePanel.setCameraType(cameraType)
                }
                val statePanel = magicHelper.magicPanel
                if (statePanel != null) {
                    statePanel.stateListener = SSZMagicPanelHelper.PanelStateListener(magicHelper)
                }
                val itemPanel = magicHelper.magicPanel
                if (itemPanel != null) {
                    val itemListener = SSZMagicPanelHelper.MagicItemListener(magicHelper)
                    val itemView = itemPanel.panelView
                    if (itemView != null) {
                        val listView = itemView.listView
                        if (listView != null) {
                            listView.getItemAdapter().addItemListener(itemListener)
                        }
                    }
                }
                val magicCameraConfig = globalConfig.cameraConfig
                if (magicCameraConfig != null) {
                    // magicOnLeft is true when leftToolType is 1 or the config center marks magic
                    // as a left tool for this job.
                    magicHelper.autoOpenPending = magicCameraConfig.autoOpenMagicPanel
                    magicHelper.magicOnLeft = magicCameraConfig.leftToolType == 1 || ConfigCenter.isMagicLeftTool(globalConfig.jobId)
                }
            }

            val pauseHelper = this.timerPauseHelper
            if (pauseHelper != null) {
                pauseHelper.cameraConfig = cameraConfig
            }
            // Looks up tool type 7 supporting mode 3, following findToolIcon's argument order, and
            // enables it only when cameraFacing is 0.
            val flashIcon = this.findToolIcon(3, 7)
            if (flashIcon != null) {
                flashIcon.setEnabled(cameraConfig.cameraFacing == 0)
            }

            // The recommendation helper attaches to the first left slot of tool type 1, joins
            // panels and listens for that slot's visibility changes. Without such a slot no helper
            // is created, and magicRecommendationHelper keeps its earlier value.
            if (showGuide) {
                val items = this.leftItemViews!!
                val count = items.size

                for (index in 0 until count) {
                    val item = items[index]
                    if (item.getToolType() == 1) {
                        val helper = MagicRecommendationHelper(item, this, this.magicPanelHelper)
                        this.magicRecommendationHelper = helper
                        helper.callback = magicId
                        this.panels.add(helper)
                        helper.toolWrapper = this.toolWrapper
                        item.setVisibilityChangeListener(helper)
                        break
                    }
                }
            }

            // Stores the global config and video id on the rec shoot helper when it exists.
            val recShootHelper = this.magicRecShootHelper
            if (recShootHelper != null) {
                recShootHelper.globalConfig = globalConfig
                recShootHelper.videoId = videoId
            }
        }
    }

    /**
     * Stores the strategy on the beauty and magic helpers and always replaces the beauty processor
     * with a new one for the beauty container. For an mmc engine with engine type 0, the defaults
     * for keys 14, 12, 11 and 13 are rewritten while the stored flag is still true. The flag is
     * written false before the rewrite starts.
     */
    private fun setMmcEngineStrategy(strategy: EffectStrategy) {
        val beautyHelper = this.beautyPanelHelper
        if (beautyHelper != null) {
            beautyHelper.strategy = strategy
            if (EffectUtils.isMmcEngine(strategy.getEngineName()) && beautyHelper.strategy.getEngineType() == 0) {
                val appContext = com.google.android.play.core.appupdate.d.d_3
                // One-time reset of the default beauty values for the mmc engine
                if (SpUtils.getBoolean(appContext, "first_use_mmc_beauty_from_295", true)) {
                    MediaSdkLog.w("b", "tryUpdateMMCConfig, update mmc default beauty value from version 2.95")
                    SpUtils.put(appContext, "first_use_mmc_beauty_from_295", false)
                    androidx.core.f.t(14, com.google.gson.internal.e.m(14, beautyHelper.strategy.getEngineType()))
                    androidx.core.f.t(12, com.google.gson.internal.e.m(12, beautyHelper.strategy.getEngineType()))
                    androidx.core.f.t(11, com.google.gson.internal.e.m(11, beautyHelper.strategy.getEngineType()))
                    androidx.core.f.t(13, com.google.gson.internal.e.m(13, beautyHelper.strategy.getEngineType()))
                }
            }

            val processor = SSZBeautyPanelProcessor(beautyHelper.container, -1.0, beautyHelper.strategy, 80)
            beautyHelper.beautyProcessor = processor
            processor.setListener(BeautyProcessorListener(beautyHelper))
        }

        val magicHelper = this.magicPanelHelper
        if (magicHelper != null) {
            magicHelper.effectStrategy = strategy
        }
    }

    /**
     * Has no effect until a music panel exists, so with music enabled it must follow
     * setupToolPanel.
     */
    fun setupMusicInfoProvider(provider: MusicInfoProvider) {
        val helper = this.musicPanelHelper
        if (helper != null) {
            helper.musicStateProvider = provider
        }
    }

    /**
     * With a music panel and a camera config, the record bar's max becomes the smaller of the
     * music's effective duration and the config max. When musicInfo is null it is the config max.
     * For example, 15000 against a max of 60000 gives 15000.
     */
    fun setMusicInfo(musicInfo: MusicInfo?) {
        val musicHelper = this.musicPanelHelper
        if (musicHelper != null) {
            musicHelper.onMusicUpdate(musicInfo)
            val btnHelper = this.cameraBtnHelper!!
            if (btnHelper.cameraConfig != null) {
                val duration = MusicInfoProviderImpl.getEffectiveDuration(musicInfo)
                val maxDuration = btnHelper.cameraConfig.getMaxDuration()
                val progress = if (musicInfo != null) Math.min(duration.toInt(), maxDuration) else maxDuration
                btnHelper.progressController.progressView.setMaxProgress(progress)
            }
        }

        val pauseHelper = this.timerPauseHelper
        if (pauseHelper != null && pauseHelper.cameraConfig != null) {
            val lastMusic = pauseHelper.music
            // Reset the pause point when the music or its trim start changes
            if (musicInfo != null || lastMusic != null) {
                // When both are present, the pause point is reset if either id is empty, the ids
                // differ, or the trim selection starts differ; two null trims count as equal. When
                // only one is present, it is reset and told whether new music now exists. When
                // neither is present, nothing changes.
                if (musicInfo != null && lastMusic != null) {
                    val trimAudioParams = musicInfo.trimAudioParams
                    val isSameMusic = !TextUtils.isEmpty(musicInfo.musicId) && !TextUtils.isEmpty(lastMusic.musicId)
                        && musicInfo.musicId == lastMusic.musicId
                        && (trimAudioParams == null && lastMusic.trimAudioParams == null || trimAudioParams != null
                        && lastMusic.trimAudioParams != null
                        && trimAudioParams.getSelectionStart() == lastMusic.trimAudioParams.getSelectionStart())
                    if (!isSameMusic) {
                        pauseHelper.setTimerPause(-1, true, false)
                    }
                } else {
                    pauseHelper.setTimerPause(-1, musicInfo != null, false)
                }
            }
            // Stored after the comparison, so the next call compares against this music.
            pauseHelper.music = musicInfo
        }
    }

    /**
     * Creates a new ToolWrapper on every call and pushes it to the icon factory and to every
     * current panel. Components added later get it from the code that adds them, such as
     * addToolIcon or setupMusicPanel.
     */
    fun setMediaCamera(iview: IMediaCamera) {
        val wrapper = ToolWrapper(iview, this)
        this.toolWrapper = wrapper
        this.toolIconFactory.toolWrapper = wrapper
        val iterator = this.panels.iterator()

        while(iterator.hasNext()) {
            val panel = iterator.next()
            (panel as IToolComponent).setToolWrapper(this.toolWrapper)
        }

    }

    /**
     * While visibilityAllowed is false, every request becomes INVISIBLE (4). The requested value
     * is stored either way, so VISIBLE is remembered while the view stays INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (this.visibilityAllowed) visibility else 4)
        this.requestedVisibility = visibility
    }

    fun setStateChangeListener(stateChangeListener: StateChangeListener?) {
        this.stateChangeListener = stateChangeListener
    }

    @Nullable
    fun getMusicInfo(): MusicInfo? {
        return if (this.musicPanelHelper == null) null else this.musicPanelHelper!!.musicInfo
    }

    /**
     * Needs a beauty processor whose view is a BeautyView; in this class, setMmcEngineStrategy
     * creates the processor.
     */
    fun getBeautyView(): BeautyView {
        return this.beautyPanelHelper!!.beautyProcessor.beautyView as BeautyView
    }

    /**
     * Returns 1 until a wrapper reporting video mode is set.
     */
    fun getCameraType(): Int {
        val wrapper = this.toolWrapper
        return if (wrapper != null && "video" == wrapper.getCameraMode()) 2 else 1
    }

    fun setBeautyVal(valueMap: MutableMap<Int, Int>) {
        val helper = this.beautyPanelHelper
        if (helper != null) {
            helper.setBeautyVal(valueMap)
        }
    }

    /**
     * A negative duration falls back to the config max; otherwise the smaller of the two values is
     * used. For example, 20000 against a max of 15000 gives 15000.
     */
    fun setDuetVideoDuration(duration: Int) {
        val btnHelper = this.cameraBtnHelper!!
        val min = Math.min(if (duration < 0) btnHelper.cameraConfig.getMaxDuration() else duration, btnHelper.cameraConfig.getMaxDuration())
        btnHelper.progressController.progressView.setMaxProgress(min)
    }

    /**
     * Delivers the current magic selection, which may be null, to every panel in order;
     * togglePanel calls it on each toggle.
     */
    fun notifyPanels(info: com.google.android.exoplayer2.source.chunk.g?) {
        val iterator = this.panels.iterator()

        while(iterator.hasNext()) {
            val panel = iterator.next()
            (panel as IToolComponent).onMagicEffectChanged(info)
        }

    }

    /**
     * Only broadcasts the change; the record bar max and the pause point are handled by
     * setMusicInfo.
     */
    fun notifyMusicChanged(musicInfo: MusicInfo?) {
        val iterator = this.panels.iterator()

        while(iterator.hasNext()) {
            val panel = iterator.next()
            (panel as IToolComponent).onMusicChanged(musicInfo)
        }

    }

    /**
     * Does nothing without a rec shoot helper. The config is stored even when incomplete, and a
     * complete one returns early, leaving the saved values untouched.
     */
    fun setMagicRecShootConfig(config: SSZRecommendedMagicConfig?) {
        val helper = this.magicRecShootHelper
        if (helper != null) {
            androidx.cardview.d.h(StringBuilder().append("setShootConfig, magicId: ")
                .append(if (config != null) config.magicId else null).append(", popContent: "),
                if (config != null) config.popContent else null, "MagicRecShootHelper")
            helper.recommendedConfig = config
            if (config != null) {
                val magicId = config.magicId
                if (magicId != null && magicId.length != 0) {
                    val popContent = config.popContent
                    if (popContent != null && popContent.length != 0) {
                        return
                    }
                }
            }
            // An incomplete config clears the stored recommendation
            SpUtils.put(helper.context, "last_rec_shoot_magic_id", "")
            SpUtils.put(helper.context, "last_rec_shoot_magic_pop_content", "")
        }
    }

    fun getFilterPanelHelper(): FilterPanelHelper? {
        return this.filterPanelHelper
    }

    fun getCameraBtnHelper(): CameraBtnHelper? {
        return this.cameraBtnHelper
    }

    fun getTimerPauseHelper(): SSZPausePanelHelper? {
        return this.timerPauseHelper
    }

    fun getMagicPanelHelper(): IMagicPanelHelper? {
        return this.magicPanelHelper
    }

    fun getBeautyPanelHelper(): BeautyPanelHelper? {
        return this.beautyPanelHelper
    }

    fun getDuetLayoutPanelHelper(): DuetLayoutPanelHelper? {
        return this.duetLayoutPanelHelper
    }

    fun getGalleryToolHelper(): GalleryToolHelper? {
        return this.galleryToolHelper
    }

    fun getMagicRecommendationHelper(): MagicRecommendationHelper? {
        return this.magicRecommendationHelper
    }

    public fun getMusicPanelHelper(): MusicPanelHelper? {
        return this.musicPanelHelper
    }

    /**
     * Declares no methods; togglePanel casts the listener to a concrete type to reach the take
     * fragment.
     */
    interface StateChangeListener

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
