package com.dalveren.feeds.mediapick.rn.magic

import com.dalveren.app.sdk.modules.ReactViewFactory
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterModel
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterTabModel
import com.dalveren.sz.mediasdk.load.LoadCallback
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerListResponse
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabResponse
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * The feed's media jobs' source of magic effects, filters and stickers: what a job asks for is
 * asked of the page's script as the event [REQUEST_EVENT] (`type`, the name of the module method
 * that answers it without its "set", with `tabId`, `limit`, `pageContext` and the pick's `category`,
 * 1 images, 2 videos), and the script's answer reaches the waiting callback. Without a running
 * React instance the ask fails at once.
 */
class RatingProviderImpl {
    interface TabCallback<T> {
        fun onSuccess(result: T?)

        fun onFailure(code: Int, e: Exception)
    }

    interface ListCallback<T> {
        fun onSuccess(tabId: String, list: ArrayList<T>)

        fun onFailure(tabId: String?, code: Int, e: Exception)
    }

    var category = 0
    var filterTabCallback: TabCallback<ArrayList<SSZFilterTabModel>>? = null
    val filterListCallbacks: MutableMap<String?, ListCallback<SSZFilterModel>> = HashMap()
    var magicTabCallback: TabCallback<ArrayList<SSZMediaMagicTable>>? = null
    val magicListCallbacks: MutableMap<String?, ListCallback<SSZMediaMagicModel>> = HashMap()
    var stickerTabCallback: TabCallback<SSZStickerTabResponse>? = null
    private val stickerListCallbacks: MutableMap<String, LoadCallback> = HashMap()

    fun requestMagicTabs(callback: TabCallback<ArrayList<SSZMediaMagicTable>>) {
        magicTabCallback = callback
        if (!ask("MagicTabList", "", 0, "")) {
            magicTabCallback = null
            callback.onFailure(-1, IllegalStateException("No page to ask"))
        }
    }

    fun requestStickerTabs(callback: TabCallback<SSZStickerTabResponse>) {
        stickerTabCallback = callback
        if (!ask("StickerTabList", "", 0, "")) {
            stickerTabCallback = null
            callback.onFailure(-1, IllegalStateException("No page to ask"))
        }
    }

    fun requestStickerList(tabId: String, limit: Int, pageContext: String?, callback: LoadCallback) {
        stickerListCallbacks[tabId] = callback
        if (!ask("StickerList", tabId, limit, pageContext.orEmpty())) {
            stickerListCallbacks.remove(tabId)
            callback.onError(-1, IllegalStateException("No page to ask"))
        }
    }

    /** The script's answer to a tab's sticker list: code 200 is success, anything else fails with -3. */
    fun onStickerList(code: Int, tabId: String, response: SSZStickerListResponse?) {
        val callback = stickerListCallbacks.remove(tabId) ?: return
        if (code == 200) {
            callback.onSuccess(response)
        } else {
            callback.onError(-3, Exception("ResponseBody is null"))
        }
    }

    private fun ask(type: String, tabId: String, limit: Int, pageContext: String): Boolean {
        val host = Sdk.modules?.reactModule as? ReactViewFactory
        val context = host?.reactInstanceManager?.currentReactContext ?: return false
        val request = Arguments.createMap().apply {
            putString("type", type)
            putString("tabId", tabId)
            putInt("limit", limit)
            putString("pageContext", pageContext)
            putInt("category", category)
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(REQUEST_EVENT, request)
        return true
    }

    companion object {
        const val REQUEST_EVENT = "MediaSelectRequest"
    }
}
