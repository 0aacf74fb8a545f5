/*
 * Routes virtual view events from a VafContext's event manager to script callbacks looked up in
 * EventActionService. bindVafContext stores the context and view and registers one IEventProcessor
 * field per numeric event type. destroyVirtualView clears the node's entries in the service and
 * unregisters those same instances, so binding comes before any dispatch and destroying comes
 * after. Each processor forwards an action name and the EventData to onEvent, except rich text
 * clicks, which take their own path. onEvent picks the callback, reshapes the action data
 * according to the action name, logs, and calls the callback with the data and its action path.
 */
package com.dalveren.leego.render.v3

import android.text.TextUtils

import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.log.Printer
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.itemcard.ItemCardInfo
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.event.IEventProcessor
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRENativeDreViewAbility
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeHighLightVideo

import java.util.Objects

import org.json.JSONObject

/**
 * Holds one context and view at a time. A second bindVafContext call overwrites both fields and
 * registers the processors again on the new context, while destroyVirtualView only unregisters
 * from whichever context is stored at that moment.
 */
class VirtualViewDelegate : IVirtualView {
    
    /**
     * Read once when the delegate is built; it gates only the diagnostic log lines, not dispatch.
     */
    val DEBUG = DREDebugUtil.enable
    /**
     * The bound view; its template node reference keys every callback lookup and the clear in
     * destroyVirtualView, and it stays null until bindVafContext runs.
     */
    var dreViewBase: DREViewBase? = null
    /**
     * Null until bindVafContext runs; while it is null, onEvent finds no callback and returns
     * false.
     */
    var context: VafContext? = null

    override fun bindVafContext(context: VafContext, dreViewBase: DREViewBase?) {
        this.context = context
        this.dreViewBase = dreViewBase
        // Each callback is registered for its VV event type
        context.eventManager.register(0, clickCallback)
        context.eventManager.register(4, longClickCallback)
        context.eventManager.register(12, inputOnFocusCallback)
        context.eventManager.register(13, inputOnChangeCallback)
        context.eventManager.register(14, inputOnSubmitCallback)
        context.eventManager.register(28, panCallback)
        context.eventManager.register(29, touchStartCallback)
        context.eventManager.register(30, touchEndCallback)
        context.eventManager.register(15, inputOnBlurCallback)
        context.eventManager.register(16, richTextClickCallback)
        context.eventManager.register(32, closeDrawerCallback)
        context.eventManager.register(31, openDrawerCallback)
        context.eventManager.register(22, onVideoIneligibleCallback)
        context.eventManager.register(23, onVideoEligibleCallback)
        context.eventManager.register(24, onVideoFinishCallback)
        context.eventManager.register(25, onVideoPlayCallback)
        context.eventManager.register(26, onVideoPauseCallback)
        context.eventManager.register(34, onVideoOnErrorCallback)
        context.eventManager.register(35, onVideoOnPlayCallback)
        context.eventManager.register(36, onVideoOnFinishCallback)
        context.eventManager.register(33, onViewableChangedCallback)
        context.eventManager.register(37, onUserAction)
        context.eventManager.register(38, onVideoMuteButtonChangeCallback)
        context.eventManager.register(39, onLivePlayerPlayEvent)
        context.eventManager.register(40, onLivePlayerStateChange)
        context.eventManager.register(41, onLivePlayerPlayStateChange)
        context.eventManager.register(42, onCountDownTimerEnd)
        context.eventManager.register(43, onItemCardEvent)
        context.eventManager.consumeClickFix = true
    }

    override fun destroyVirtualView() {
        // Drops the service's entries for this node first, then detaches the processors; with no
        // bound context neither step runs.
        context?.getService(
            EventActionService::class.java
        )?.clear(
            dreViewBase?.templateNodeInfo?.nodeRef
        )

        context?.run {
            // Unregistration passes the very instances that were registered, which is why each
            // processor is held in a field instead of being created per call. Every number
            // registered in bindVafContext is removed here.
            eventManager.unregister(0, clickCallback)
            eventManager.unregister(4, longClickCallback)
            eventManager.unregister(28, panCallback)
            eventManager.unregister(29, touchStartCallback)
            eventManager.unregister(30, touchEndCallback)
            eventManager.unregister(12, inputOnFocusCallback)
            eventManager.unregister(13, inputOnChangeCallback)
            eventManager.unregister(
                14,
                inputOnSubmitCallback
            )
            eventManager.unregister(15, inputOnBlurCallback)
            eventManager.unregister(32, closeDrawerCallback)
            eventManager.unregister(31, openDrawerCallback)
            eventManager.unregister(
                16,
                richTextClickCallback
            )
            eventManager.unregister(
                22,
                onVideoIneligibleCallback
            )
            eventManager.unregister(
                23,
                onVideoEligibleCallback
            )
            eventManager.unregister(
                24,
                onVideoFinishCallback
            )
            eventManager.unregister(25, onVideoPlayCallback)
            eventManager.unregister(26, onVideoPauseCallback)
            eventManager.unregister(
                34,
                onVideoOnErrorCallback
            )
            eventManager.unregister(
                35,
                onVideoOnPlayCallback
            )
            eventManager.unregister(
                36,
                onVideoOnFinishCallback
            )
            eventManager.unregister(33, onViewableChangedCallback)
            eventManager.unregister(37, onUserAction)
            eventManager.unregister(
                38,
                onVideoMuteButtonChangeCallback
            )
            eventManager.unregister(39, onLivePlayerPlayEvent)
            eventManager.unregister(40, onLivePlayerStateChange)
            eventManager.unregister(
                41,
                onLivePlayerPlayStateChange
            )
            eventManager.unregister(
                42,
                onCountDownTimerEnd
            )
            eventManager.unregister(43, onItemCardEvent)
        }
    }

    /**
     * Processors are created at construction, so they already exist when bindVafContext registers
     * them. Each one only names the action and forwards the event data to onEvent; the lambda's
     * value is onEvent's Boolean.
     */
    private val clickCallback = IEventProcessor { onEvent(ACTION_CLICK, it) }

    private val longClickCallback = IEventProcessor { onEvent(ACTION_LONG_PRESS, it) }

    private val panCallback = IEventProcessor { onEvent(ACTION_PAN, it) }
    private val touchStartCallback = IEventProcessor { onEvent(ACTION_ON_TOUCH_START, it) }
    private val touchEndCallback = IEventProcessor { onEvent(ACTION_ON_TOUCH_END, it) }
    private val inputOnFocusCallback =
        IEventProcessor { onEvent(ACTION_INPUT_ON_FOCUS, it) }
    private val inputOnChangeCallback =
        IEventProcessor { onEvent(ACTION_ON_CHANGE, it) }
    private val inputOnSubmitCallback =
        IEventProcessor { onEvent(ACTION_INPUT_ON_SUBMIT_EDITING, it) }
    private val inputOnBlurCallback =
        IEventProcessor { onEvent(ACTION_INPUT_ON_BLUR, it) }
    private val closeDrawerCallback =
        IEventProcessor { onEvent(ACTION_TYPE_CLOSE_DRAWER, it) }
    private val openDrawerCallback =
        IEventProcessor { onEvent(ACTION_TYPE_OPEN_DRAWER, it) }
    /**
     * Rich text clicks skip onEvent and go to onRichTextClickEvent, which can call two callbacks
     * for a single click.
     */
    private val richTextClickCallback = IEventProcessor { onRichTextClickEvent(it) }

    private val onVideoIneligibleCallback = IEventProcessor {
        onEvent(
            ACTION_VIDEO_ON_VIDEO_INELIGIBLE,
            it
        )
    }
    private val onVideoEligibleCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_VIDEO_ELIGIBLE, it) }
    private val onVideoFinishCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_VIDEO_FINISH, it) }
    private val onVideoPlayCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_VIDEO_PLAY, it) }
    private val onVideoPauseCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_VIDEO_PAUSE, it) }
    private val onVideoOnErrorCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_ERROR, it) }
    private val onVideoOnFinishCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_FINISH, it) }
    private val onVideoOnPlayCallback = IEventProcessor { onEvent(ACTION_VIDEO_ON_PLAY, it) }

    private val onViewableChangedCallback =
        IEventProcessor { onEvent(ACTION_VIDEO_ON_VIEWABLE_CHANGED, it) }
    private val onUserAction = IEventProcessor { onEvent(ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION, it) }
    private val onVideoMuteButtonChangeCallback = IEventProcessor {
        onEvent(
            ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE,
            it
        )
    }
    /**
     * The countdown and item card processors pass literal names. "onEnd" maps to 42 in
     * getVVEventType, while "onItemCardEvent" has no case there and yields -1.
     */
    private val onCountDownTimerEnd = IEventProcessor { onEvent("onEnd", it) }

    /**
     * The three live player processors use the companion constants, whose values equal the literal
     * cases in getVVEventType.
     */
    private val onLivePlayerPlayEvent =
        IEventProcessor { onEvent(onPlayEvent, it) }

    private val onLivePlayerStateChange =
        IEventProcessor { onEvent(onStateChange, it) }

    private val onLivePlayerPlayStateChange =
        IEventProcessor { onEvent(onPlayStateChange, it) }

    private val onItemCardEvent =
        IEventProcessor { onEvent("onItemCardEvent", it) }

    /**
     * Returns false when the data or its view is missing. For an item card view it first calls the
     * item card callback with the filled param map. In every case it then looks up the plain
     * richTextClick callback by the view's action target and hands it only
     * paramMap["action-data"]. The result is true only when that plain callback is found. Lookups
     * here use the view's own context, not the delegate's stored one.
     */
    private fun onRichTextClickEvent(data: EventData?): Boolean {
        if (data == null) {
            return false
        }
        val mVB = data.mVB
        if (mVB == null) {
            return false
        }

        // The item card branch returns false early when no item card callback is found, and in
        // that case the plain callback is not tried either.
        if (mVB.isItemCard) {
            var itemCardCallback: IVVCallback? = null
            // A native item card root uses the action target from its item card info, or null when
            // there is no info. Any other item card root uses the fixed target "itemCardNode". If
            // neither flag holds, the callback stays null and the method returns false below.
            if (mVB.root.isItemCardRootViwOfDRENativeItermCard) {
                val itemCardInfo: ItemCardInfo? = mVB.itemCardInfo
                itemCardCallback = mVB.context?.getService(EventActionService::class.java)?.getJsCallback(
                    dreViewBase?.templateNodeInfo?.nodeRef,
                    "onItemCardEvent",
                    if (itemCardInfo != null) itemCardInfo.getActionTargetOfDRENativeItemCard() else null
                )
            } else if (mVB.isItemCardRootViw) {
                itemCardCallback = mVB.context?.getService(EventActionService::class.java)?.getJsCallback(
                    dreViewBase?.templateNodeInfo?.nodeRef,
                    "onItemCardEvent",
                    "itemCardNode"
                )
            }
            if (itemCardCallback == null) {
                LogUtils.i(TAG, "onRichTextClickEvent callback == null !!!, " + mVB.itemCardInfo)
                return false
            }
            val actionTarget: String = mVB.actionTarget
            // Passes null action data, so the sub action's data holds only the current param map
            // entries.
            addParamsForEventOfItemCard(
                mVB,
                ACTION_TYPE_RICH_TEXT_CLICK,
                actionTarget,
                null,
                data
            )
            itemCardCallback.call(data.paramMap)
        }

        // Reached after an item card call as well as for ordinary views, so a click inside an item
        // card can trigger both callbacks.
        val callback: IVVCallback? = mVB.context?.getService(EventActionService::class.java)?.getJsCallback(
            dreViewBase?.templateNodeInfo?.nodeRef,
            ACTION_TYPE_RICH_TEXT_CLICK,
            mVB.actionTarget
        )

        if (callback != null) {
            // Only the "action-data" entry is passed. addParamsForEventOfItemCard writes "params",
            // "subAction" and "templateId" but leaves this key as it was.
            val actionData: Any? = data.paramMap["action-data"]
            callback.call(actionData)
            return true
        }
        return false
    }

    /**
     * Maps an action name to the event type number used for registration and action data lookup.
     * Names not listed yield -1, for example onItemCardEvent.
     */
    private fun getVVEventType(action: String?): Int {
        // Stays -1 for unknown or null names; callers still pass that value to getActionDataByType
        // and into log text.
        var result = -1
        when (action) {
            ACTION_CLICK -> {
                result = 0
            }
            ACTION_LONG_PRESS -> {
                result = 4
            }
            ACTION_PAN -> {
                result = 28
            }
            ACTION_ON_TOUCH_START -> {
                result = 29
            }
            ACTION_ON_TOUCH_END -> {
                result = 30
            }
            ACTION_INPUT_ON_FOCUS -> {
                result = 12
            }
            ACTION_ON_CHANGE -> {
                result = 13
            }
            ACTION_INPUT_ON_SUBMIT_EDITING -> {
                result = 14
            }
            ACTION_INPUT_ON_BLUR -> {
                result = 15
            }
            ACTION_TYPE_RICH_TEXT_CLICK -> {
                result = 16
            }
            ACTION_TYPE_CLOSE_DRAWER -> {
                result = 32
            }
            ACTION_TYPE_OPEN_DRAWER -> {
                result = 31
            }
            ACTION_VIDEO_ON_VIDEO_INELIGIBLE -> {
                result = 22
            }
            ACTION_VIDEO_ON_VIDEO_ELIGIBLE -> {
                result = 23
            }
            ACTION_VIDEO_ON_VIDEO_FINISH -> {
                result = 24
            }
            ACTION_VIDEO_ON_VIDEO_PLAY -> {
                result = 25
            }
            ACTION_VIDEO_ON_VIDEO_PAUSE -> {
                result = 26
            }
            ACTION_VIDEO_ON_ERROR -> {
                result = 34
            }
            ACTION_VIDEO_ON_FINISH -> {
                result = 36
            }
            ACTION_VIDEO_ON_PLAY -> {
                result = 35
            }
            ACTION_VIDEO_ON_VIEWABLE_CHANGED -> {
                result = 33
            }
            ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION -> {
                result = 37
            }
            ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE -> {
                result = 38
            }
            "onPlayEvent" -> {
                result = 39
            }
            "onStateChange" -> {
                result = 40
            }
            "onPlayStateChange" -> {
                result = 41
            }
            "onEnd" -> {
                result = 42
            }
        }
        return result
    }

    /**
     * Puts the item card's action data, a sub action (action type, handler name and
     * action data) and the item card template id into the event's param map.
     */
    private fun addParamsForEventOfItemCard(
        mVB: DREFlexBase,
        eventType: String,
        actionTarget: String,
        actionData: Any?,
        data: EventData
    ) {
        // Without item card info the param map is left untouched, so a caller that then sends the
        // param map sends it without "params".
        val itemCardInfo = mVB.itemCardInfo ?: return

        val context = mVB.context

        // The first argument is true when the view's context is not an ItemCardVafContext. The
        // returned handler name becomes the sub action's actionName, or an empty string when it is
        // null.
        val handlerName: String? = ItemCardSDK.getItemCardEventHandler(
            context !is ItemCardVafContext,
            context.dreBundleName,
            context.dreVersionCode,
            itemCardInfo.itemCardTemplateId,
            itemCardInfo.itemCardTemplateVersion,
            actionTarget,
            eventType
        )

        // This item card action data, not the event's own action data, is what ends up under
        // "params" in the param map.
        val richTextActionData = itemCardInfo.itemCardActionData
        var subActionData: HashMap<Any, Any>? = null
        var subAction: HashMap<String, Any?>? = null

        // Action data goes in under "params" first and every param map entry is copied after it,
        // so a param map key named "params" replaces it. Example: action data {a=1} and param map
        // {x=2} give {params={a=1}, x=2}. The copy is taken before the map receives "subAction"
        // below, so the sub action never contains itself.
        if (actionData != null || data.paramMap != null) {
            subActionData = HashMap<Any, Any>()

            actionData?.let {
                subActionData.put("params", it) // subAction.actionData.params
            }
            data.paramMap.forEach {
                subActionData.put(it.key, it.value)
            }
        }

        subAction = HashMap()
        subAction.put("actionType", eventType)
        subAction.put("actionName", handlerName ?: "")

        // When no sub action data was built, the sub action has no actionData key, and only a
        // debug line records it.
        if (subActionData != null) {
            subAction.put("actionData", subActionData) // subAction.actionData
        } else if (DEBUG) {
            val vvEventType = getVVEventType(eventType)
            LogUtils.i(
                TAG,
                "onEvent " + "isItemCard " + "actionData == null !!!, " + mVB.itemCardInfo + " " + eventType + "=>" + vvEventType
            )
        }

        // An empty or null handler name changes nothing in the output beyond a debug line.
        if (TextUtils.isEmpty(handlerName)) {
            if (DEBUG) {
                val vvEventType = getVVEventType(eventType)
                LogUtils.i(
                    TAG,
                    "onEvent " + "rootView == null !!!, " + eventType + "=>" + vvEventType
                )
            }
        }
        // These puts overwrite any "params" already in the event's map; the event's own action
        // data survives only inside subAction.actionData.params.
        data.paramMap.let {
            it.put("params", richTextActionData)
            it.put("subAction", subAction)
            it.put("templateId", itemCardInfo.itemCardTemplateId)
        }
    }

    /**
     * Returns false without calling anything when the data, its view, the root view (with the item
     * card toggle on) or the callback is missing, and returns true after the callback is called.
     * The callback always receives the resolved action data and the view's action path for this
     * event type.
     */
    private fun onEvent(eventType: String, data: EventData?): Boolean {
        val mVB = data?.mVB
        if (data == null || mVB == null) {
            if (DEBUG) {
                LogUtils.i(
                    TAG,
                    "onEvent " + "viewBase null !!!, " + eventType + "=>" + getVVEventType(
                        eventType
                    )
                )
            }
            return false
        }

        var callback: IVVCallback? = null
        var isItemCard = false
        var rootView: DREFlexBase? = null
        // Lookups use the bound view's node reference, or "root" when there is no bound view or no
        // reference.
        val nodeRef = dreViewBase?.templateNodeInfo?.nodeRef ?: "root"
        // With the toggle off the root is never read, so a view without a root can still dispatch.
        if (ToggleManager.enableItemCard) {
            rootView = mVB.root
            if (rootView == null) {
                if (DEBUG) {
                    LogUtils.i(
                        TAG,
                        "onEvent " + "rootView == null !!!, " + eventType + "=>" + getVVEventType(
                            eventType
                        )
                    )
                }
                return false
            }
            // Three cases decide the lookup. A native item card root uses "onItemCardEvent" with
            // the target from its item card info. A view outside any item card root uses the event
            // name and its own action target. Any other item card root uses "onItemCardEvent" with
            // "itemCardNode". Both item card cases set isItemCard, which later routes the data
            // through addParamsForEventOfItemCard.
            if (rootView.isItemCardRootViwOfDRENativeItermCard) {
                // itemcard clickable
                val itemCardInfo: ItemCardInfo? = rootView.itemCardInfo
                callback = context?.getService(EventActionService::class.java)?.getJsCallback(
                    nodeRef,
                    "onItemCardEvent",
                    if (itemCardInfo != null) itemCardInfo.getActionTargetOfDRENativeItemCard() else null
                )
                isItemCard = true
            } else if (!rootView.isItemCardRootViw) {
                callback = context?.getService(EventActionService::class.java)?.getJsCallback(
                    nodeRef,
                    eventType, mVB.actionTarget
                )
            } else {
                // itemcard cannot clickable
                callback = context?.getService(EventActionService::class.java)?.getJsCallback(
                    nodeRef,
                    "onItemCardEvent",
                    "itemCardNode"
                )
                isItemCard = true
            }
        } else {
            callback = context?.getService(EventActionService::class.java)?.getJsCallback(
                nodeRef,
                eventType,
                mVB.actionTarget
            )
        }
        if (callback == null) {
            if (DEBUG) {
                LogUtils.i(
                    TAG,
                    "onEvent " + "callback null !!!, " + eventType + "=>" + getVVEventType(
                        eventType
                    )
                            + ", nodeRef: " + nodeRef + ", actionTarget: " + mVB.actionTarget
                )
            }
            return false
        }

        var vvEventType = getVVEventType(
            eventType
        )
        // Both values are fetched by the number from getVVEventType, so a name with no case asks
        // for type -1.
        var actionData: Any? = mVB.getActionDataByType(vvEventType)
        val actionPathByType = mVB.getActionPathByType(vvEventType)

        // The action name decides the shape of what the callback receives.
        when (eventType) {
            ACTION_VIDEO_ON_ERROR,
            ACTION_VIDEO_ON_PLAY,
            ACTION_VIDEO_ON_FINISH,
            onPlayStateChange,
            ACTION_VIDEO_ON_VIDEO_INELIGIBLE,
            ACTION_VIDEO_ON_VIDEO_ELIGIBLE,
            ACTION_VIDEO_ON_VIDEO_FINISH,
            ACTION_VIDEO_ON_VIDEO_PLAY,
            ACTION_VIDEO_ON_VIDEO_PAUSE,
            onStateChange,
            onPlayEvent -> {
                // For video and live player events with JSON action data, a new JSONObject gets
                // every param map entry plus "params" set to that data. The param map itself is
                // not changed, and the item card route is skipped. Example: param map {state=1}
                // and action data {id=7} yield {state=1, params={id=7}}.
                if (actionData is JSONObject) {
                    val jsonObject = JSONObject()
                    data.paramMap.forEach {
                        jsonObject.put(
                            it.key,
                            it.value
                        )
                    }
                    jsonObject.put("params", actionData)
                    actionData = jsonObject
                } else {
                    // Any other action data, null included, is placed into the param map, and the
                    // map itself becomes what the callback receives.
                    if (isItemCard && rootView != null) {
                        addParamsForEventOfItemCard(
                            rootView,
                            eventType,
                            mVB.actionTarget,
                            actionData,
                            data
                        )
                    } else {
                        data.paramMap.put("params", actionData)
                    }
                    actionData = data.paramMap
                }
            }
            ACTION_INPUT_ON_FOCUS,
            ACTION_INPUT_ON_SUBMIT_EDITING,
            ACTION_INPUT_ON_BLUR,
            ACTION_PAN,
            ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION,
            ACTION_ON_CHANGE,
            ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE,
            ACTION_ON_TOUCH_START,
            ACTION_VIDEO_ON_VIEWABLE_CHANGED,
            ACTION_ON_TOUCH_END -> {
                // Input, touch, pan and the remaining video events always send the param map. It
                // is filled either through the item card route or by setting "params" to the
                // action data.
                if (isItemCard && rootView != null) {
                    addParamsForEventOfItemCard(
                        rootView,
                        eventType,
                        mVB.actionTarget,
                        actionData,
                        data
                    )
                } else {
                    data.paramMap.put("params", actionData)
                }
                actionData = data.paramMap
            }
            else -> {
                // Tap, long press, drawer show and hide, "onEnd" and "onItemCardEvent" keep the
                // raw action data for ordinary views; only the item card route replaces it with
                // the filled param map. Example: a tap on a view outside any item card sends
                // getActionDataByType(0) unchanged.
                if (isItemCard && rootView != null) {
                    addParamsForEventOfItemCard(
                        rootView,
                        eventType,
                        mVB.actionTarget,
                        actionData,
                        data
                    )
                    actionData = data.paramMap
                }
            }
        }
        if (DREDebugUtil.enable) {
            val actionDataStr: String = actionData.toString()
            val path = actionPathByType.toString()
        }

        if (DRELogger.isLogEnable && DRELogger.isWriteCallBack) {
            val printer: Printer = Logs.t(TAG)
            val path = actionPathByType.toString()
            val targetId: String = mVB.templateNodeInfo.nodeId
            val dataStr: String = actionData?.toString() ?: ""
            val bundleVersion = context?.bundleVersion ?: ""
            Objects.requireNonNull(printer)
        }
        // Runs before the callback, so the check sees the same data the callback gets.
        aptLogNodeEventCallbackData(mVB, eventType, vvEventType, actionData)

        if (isItemCard) {
            callback.call(actionData, actionPathByType)
        } else {
            callback.call(actionData, actionPathByType)
        }
        // Anything thrown by the callback is not caught in this method.
        return true
    }

    /**
     * Active only when the feature flag is on and the view is a DRENativeHighLightVideo or
     * DRENativeDreViewAbility. It logs the event, then reports an exception through the context's
     * exception callback when the data's text lacks "itemId" or "videoId". Example: null action
     * data is written as "ACTION_NULL", which contains neither word, so it is reported.
     */
    private fun aptLogNodeEventCallbackData(
        mVB: DREViewBase,
        eventType: String,
        vvEventType: Int,
        actionData: Any?
    ) {
        // Any throwable from the flag check, the logging or the report is swallowed, so dispatch
        // goes on to the callback.
        try {
            if (DRERenderSDK.isFeatureOn("video_event_apt_log_enable")) {
                if (mVB is DRENativeHighLightVideo || mVB is DRENativeDreViewAbility) {
                    val actionDataStr =
                        actionData?.toString() ?: "ACTION_NULL"
                    val bundleVersion = context?.bundleVersion ?: "versionNull"
                    DRELogger.log(
                        "DREVideo getActionDataByType eventType=$eventType vvEventType=$vvEventType " +
                                "actionTarget=" + mVB.templateNodeInfo.nodeId + " actionDataStr=" + actionDataStr +
                                " " +
                                "bundleVersion=" + bundleVersion,
                        null
                    )
                    // This is a plain substring test on the text form, so any key or value that
                    // merely contains those words passes.
                    if (!actionDataStr.contains("itemId") || !actionDataStr.contains("videoId")) {
                        context?.exceptionCallback?.onException(Exception(
                                "DREVideo DREViewBase.getActionDataByType no itemId or videoId " +
                                        "eventType=" + eventType + " vvEventType=" + vvEventType +
                                        " actionTarget=" + mVB.templateNodeInfo.nodeId +
                                        " " +
                                        "actionDataStr=" + actionDataStr +
                                        " " +
                                        "bundleVersion=" + bundleVersion
                            ))
                    }
                }
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * The action strings serve both as callback names for getJsCallback and as cases in
     * getVVEventType, so changing a value changes both the lookup and the event number.
     */
    companion object {
        const val TAG = "VirtualViewDelegate"

        /**
         * These three equal the literal strings matched in getVVEventType and have to stay in step
         * with them.
         */
        private const val onPlayStateChange = "onPlayStateChange"
        private const val onPlayEvent = "onPlayEvent"
        private const val onStateChange = "onStateChange"

        private const val ACTION_CLICK = "tap"
        private const val ACTION_LONG_PRESS = "longpress"
        private const val ACTION_INPUT_ON_FOCUS = "onFocus"
        private const val ACTION_ON_CHANGE = "onChange"
        private const val ACTION_INPUT_ON_SUBMIT_EDITING = "onSubmitEditing"
        private const val ACTION_INPUT_ON_BLUR = "onBlur"
        private const val ACTION_PAN = "pan"
        private const val ACTION_ON_TOUCH_START = "onTouchStart"
        private const val ACTION_ON_TOUCH_END = "onTouchEnd"
        private const val ACTION_TYPE_RICH_TEXT_CLICK = "richTextClick"
        private const val ACTION_TYPE_CLOSE_DRAWER = "onHide"
        private const val ACTION_TYPE_OPEN_DRAWER = "onShow"

        private const val ACTION_VIDEO_ON_VIEWABLE_CHANGED = "onViewableChanged"
        private const val ACTION_VIDEO_ON_VIDEO_INELIGIBLE = "onVideoIneligible"
        private const val ACTION_VIDEO_ON_VIDEO_ELIGIBLE = "onVideoEligible"
        private const val ACTION_VIDEO_ON_VIDEO_FINISH = "onVideoFinish"
        private const val ACTION_VIDEO_ON_VIDEO_PLAY = "onVideoPlay"
        private const val ACTION_VIDEO_ON_VIDEO_PAUSE = "onVideoPause"
        /**
         * onError, onPlay and onFinish are distinct from the onVideo-prefixed names and map to
         * other numbers: 34, 35 and 36.
         */
        private const val ACTION_VIDEO_ON_ERROR = "onError"
        private const val ACTION_VIDEO_ON_FINISH = "onFinish"
        private const val ACTION_VIDEO_ON_PLAY = "onPlay"
        private const val ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION = "onUserAction"
        private const val ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE = "onMuteButtonChange"
    }

}
