/*
 * A VafContext for item cards that works through services registered on it. Callbacks go to the
 * EventActionService under the delegate view's node reference, outgoing events go to the
 * VVNotifyCenter tagged with this page's id, and images come from the registered IImageLoader. On
 * destroy it sends "pageDestroy" first, then tears down the delegate view, then the base context.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.event.IItemCardEventCallback
import com.dalveren.leego.renderv3.vaf.framework.itemcard.event.ItemCardEventDelegateView

import org.json.JSONException
import org.json.JSONObject

/**
 * 给ItemCard用的VafContext，单独做的
 */
class ItemCardVafContext(vvBundleContext: VVBundleContext, pageContext: VVPageContext) :
    VafContext(vvBundleContext, pageContext) {

    private val itemCardEventDelegateView = ItemCardEventDelegateView(this)



    fun registerItemCardEventCallback(callback: IItemCardEventCallback){
        val eventActionService = getService(EventActionService::class.java)
        if(eventActionService != null) {
            // Falls back to "root" when the delegate view has no template node info or node ref;
            // if no EventActionService is registered, nothing is registered.
            val nodeRef = itemCardEventDelegateView.templateNodeInfo?.nodeRef?:"root"
            eventActionService.registerActionDelegate(nodeRef, "onItemCardEvent",
                "itemCardNode",callback)
        }
    }

    @Throws(JSONException::class)
    fun sendEvent(eventName: String, param: String?) {
        val notifyCenter = getService(VVNotifyCenter::class.java)
       val jsonObject = JSONObject()
        if (param != null) {
            // Only the three video events carry param, under the key "video":
            // sendEvent("playVideo", "x") sends {"video":"x"}, while any other event, or a null
            // param, sends "{}".
            when (eventName) {
                "playVideo", "stopVideo", "pauseVideo" -> {
                    jsonObject.put("video", param)
                }
            }
        }
        if (notifyCenter != null) {
            notifyCenter.triggerEvent(eventName, pageId, jsonObject.toString())
        }

    }

    override fun getImageLoader(): IImageLoader {
        // The cast to a non-null type fails at runtime if the lookup gives null, so an
        // IImageLoader service must be registered first, as ItemCardSDK does.
        return getService(IImageLoader::class.java) as IImageLoader
    }

    override fun onDestroy() {
        val notifyCenter = getService(VVNotifyCenter::class.java)
        if (notifyCenter != null) {
            notifyCenter.triggerEvent("pageDestroy", pageId, null)
        }
        // The delegate view is destroyed before super.onDestroy, while the services are still
        // there.
        itemCardEventDelegateView.destroy()
        super.onDestroy()
    }



}
