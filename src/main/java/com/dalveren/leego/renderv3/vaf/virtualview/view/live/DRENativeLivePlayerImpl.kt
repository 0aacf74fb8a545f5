/*
 * Native FrameLayout hosting a live video view made by ViewViewProviderFactory, bound to a
 * DRENativeLivePlayer virtual node. setViewModel moves the card-notification subscriptions to the
 * config's liveId, builds a JSON source string, and sets mute and error codes on the video. The
 * card events playLivePlayer, pauseLivePlayer, destroyLivePlayer and destroyALLLivePlayer reach
 * playerController and are applied on the UI thread. The video reports playback back through
 * eventSender as framework events. Subscriptions are dropped on unbind or destroy.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewDebug
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.comp.live.utils.DREViewContext
import com.dalveren.leego.comp.live.utils.LPEventSender
import com.dalveren.leego.comp.live.wrapper.abs.EmptyVideoView
import com.dalveren.leego.comp.live.wrapper.abs.ViewViewProviderFactory
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.render.common.IVVCardNotifyCenter
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

@SuppressLint("ViewConstructor")
class DRENativeLivePlayerImpl(context: Context, base: DRENativeLivePlayer?) :
    FrameLayout(context), IContainer<DREViewBase> {

    private val DEBUG = DREDebugUtil.enable
    private val TAG = DRENativeLivePlayerImpl::class.java.simpleName

    var liveId: String? = null

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodeId(): String? {
        return virtualView?.templateNodeInfo?.nodeId
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return virtualView?.layoutInfo
    }

    /**
     * Only a DRENativeLivePlayer is accepted; any other view, or null, leaves the current binding
     * unchanged.
     */
    override fun setVirtualView(view: DREViewBase?) {
        if (view is DRENativeLivePlayer) {
            virtualView = view
        }
    }

    override fun getHolderView(): View {
        return this
    }

    /**
     * Resolved through the bound node on each read, so it stays null until a node is bound, and
     * the event and registration methods return early meanwhile.
     */
    val vafContext: VafContext?
        get() = virtualView?.getVafContext()

    /**
     * One handler is registered for each event name under the current liveId; other names fall
     * through the when and are ignored, and both destroy events act the same here.
     */
    val playerController: IVVCardNotifyCenter.ICardEventHandler =
        object : IVVCardNotifyCenter.ICardEventHandler {
            override fun handleCardEvent(
                eventName: String,
                cardId: String?,
                param: JSONObject?
            ) {
                when (eventName) {
                    "pauseLivePlayer" -> ThreadUtils.runOnUiThread {
                        liveVideo?.pause()
                        liveVideo?.visibility = View.GONE
                    }

                    "destroyLivePlayer" -> ThreadUtils.runOnUiThread { liveVideo?.destroy() }

                    "destroyALLLivePlayer" -> ThreadUtils.runOnUiThread { liveVideo?.destroy() }

                    "playLivePlayer" -> ThreadUtils.runOnUiThread {
                        liveVideo?.play()
                        liveVideo?.visibility = View.VISIBLE
                    }
                }
            }

            // The card id of an incoming event is read from the liveId key of its params.
            override fun getCardIdFromParam(param: JSONObject): String? {
                return param.getString("liveId")
            }
        }

    /**
     * Each callback puts the player's params under the "event" key of an EventData for this node
     * and emits it; nothing is sent while no VafContext is reachable.
     */
    val eventSender: LPEventSender = object : LPEventSender {
        override fun sendPlay(params: Map<String?, Any?>) {
            val vie = virtualView
            val vaf = vafContext ?: return
            val eventData: EventData = EventData.obtainData(vaf, vie)
            eventData.paramMap.put("event", params)
            // live player play event
            vaf.eventManager.emitEvent(39, eventData)
        }

        override fun sendStateChange(params: Map<String?, Any?>) {
            val vie = virtualView
            val vaf = vafContext ?: return
            val eventData: EventData = EventData.obtainData(vaf, vie)
            eventData.paramMap.put("event", params)
            // live player state change event
            vaf.eventManager.emitEvent(40, eventData)
        }

        override fun sendStateChange2(params: Map<String?, Any?>) {
            if (DEBUG) {
                LogUtils.i(TAG, "sendStateChange2 begin, vv: " + virtualView + ", vaf: " + vafContext)
            }
            val vie = virtualView
            val vaf = vafContext ?: return
            val eventData: EventData = EventData.obtainData(vaf, vie)
            eventData.paramMap.put("event", params)
            // second live player state change event
            vaf.eventManager.emitEvent(41, eventData)
        }
    }

    /**
     * Does nothing until liveVideo exists, which the init block sets.
     */
    fun setViewModel(livePlayConfig: GXLivePlayerConfig) {
        val video = liveVideo
        if (video == null) return

        // The old liveId's subscriptions are removed before switching, so events for the previous
        // id stop reaching this view when it is rebound to another.
        if (livePlayConfig.liveId != this@DRENativeLivePlayerImpl.liveId) {
            this@DRENativeLivePlayerImpl.liveId?.let { it1 -> unregisterEventListener(it1) }
        }
        // An empty liveId is only logged and is still applied.
        if (livePlayConfig.liveId?.isEmpty() == true) {
            LogUtils.e(TAG, "liveId is empty !!!!!! ")
        }
        this@DRENativeLivePlayerImpl.liveId = livePlayConfig.liveId
        video.setLiveId(this@DRENativeLivePlayerImpl.liveId)
        registerEventListener()

        val source: String
        // Every field is quoted except type, whose string form is inserted bare into the JSON.
        source = """{  
            "biz":"${livePlayConfig.bizId}"
            ,"sceneId": "${livePlayConfig.sceneId}"
            
            ,"roomId":"${livePlayConfig.roomId}"
            ,"sessionId": "${livePlayConfig.sessionId}"
            
            ,"url":"${livePlayConfig.url}"
            ,"renderAdjust": "${livePlayConfig.renderAdjust}"
            ,"type": ${livePlayConfig.urlType}
            }""".trimIndent()
        video.setSource(source)

        video.setMuted(livePlayConfig.mute)
        val errorCodes = livePlayConfig.errorCodes
        // No call is made when the config carries no error codes.
        if (errorCodes != null) {
            video.setErrorCodes(errorCodes)
        }
    }

    var liveVideo: EmptyVideoView? = null

    /**
     * The JvmName keeps this getter from clashing with the getVirtualView override, which returns
     * DREViewBase.
     */
    @get:JvmName("getLivePlayer")
    var virtualView: DRENativeLivePlayer? = null

    override fun getVirtualView(): DREViewBase? = virtualView

    /**
     * Needs a VafContext, the VVNotifyCenter service and a liveId; if any is missing, nothing is
     * registered.
     */
    fun registerEventListener() {
        val vaf = vafContext ?: return
        val notifyCenter: VVNotifyCenter = vaf.getService(VVNotifyCenter::class.java) ?: return
        val liveId = this.liveId ?: return
        notifyCenter.getCardNotifyCenter()
            .registerEvent("playLivePlayer", liveId, playerController)
        notifyCenter.getCardNotifyCenter()
            .registerEvent("pauseLivePlayer", liveId, playerController)
        notifyCenter.getCardNotifyCenter()
            .registerEvent("destroyLivePlayer", liveId, playerController)
        notifyCenter.getCardNotifyCenter()
            .registerEvent("destroyALLLivePlayer", liveId, playerController)

    }

    fun unregisterEventListener(liveId: String) {
        val vaf = vafContext ?: return
        val notifyCenter: VVNotifyCenter = vaf.getService(VVNotifyCenter::class.java) ?: return
        notifyCenter.getCardNotifyCenter()
            .unregisterEvent("playLivePlayer", liveId)
        notifyCenter.getCardNotifyCenter()
            .unregisterEvent("pauseLivePlayer", liveId)
        notifyCenter.getCardNotifyCenter()
            .unregisterEvent("destroyLivePlayer", liveId)
        notifyCenter.getCardNotifyCenter()
            .unregisterEvent("destroyALLLivePlayer", liveId)
    }

    /**
     * Delegates to the bound node and returns false whatever that call does.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionRebindable): Boolean {
        virtualView?.checkAndRebindImpression(impressionManager)
        return false
    }

    override fun attachViews() {

    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Called from DRENativeLivePlayer.reset; liveId is kept, so a later setViewModel with the same
     * id skips unregistering and registers again.
     */
    fun onUnbind() {
        liveId?.let { unregisterEventListener(it) }
    }

    override fun destroy() {
        liveId?.let { unregisterEventListener(it) }
    }

    /**
     * Property initialisers run in declaration order before this block, so eventSender is ready
     * for the factory, and the value set here replaces liveVideo's null initialiser; the video
     * fills the whole frame.
     */
    init {
        if (base != null) {
            virtualView = base
        }

        liveVideo =
            ViewViewProviderFactory.create(DREViewContext(context, eventSender))
        val layoutParams: LayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(liveVideo, layoutParams)
    }

    companion object {
        val PERLAOD_PLAYER_SO = false
    }
}
