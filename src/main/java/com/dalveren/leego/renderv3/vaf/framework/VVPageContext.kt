/*
 * Holds per-page rendering state under a VVBundleContext: service, view, video and container
 * managers, an exposure monitor, view and node counters, a single-thread executor for asynchronous
 * list updates and touch flags for drawer components. Construction registers the page in the
 * bundle's page list. onDestroy destroys and removes the container contexts newest first, tears
 * down the monitor and view manager, shuts down the executor, clears item card versions when
 * ToggleManager enables item cards, and then unregisters the page from the bundle. Item card
 * version calls are handed to a UsedItemCardSameVersionProvider, and the current activity is held
 * weakly.
 */
package com.dalveren.leego.renderv3.vaf.framework

import android.app.Activity
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.render.common.BaseVVPageContext
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService
import com.dalveren.leego.renderv3.vaf.framework.itemcard.IUsedItemCardVersionProvider
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardAsset
import com.dalveren.leego.renderv3.vaf.framework.itemcard.UsedItemCardSameVersionProvider
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ServiceManager
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class VVPageContext(
    val pageId: Long,
    val pageKey: String?,
    val bundleContext: VVBundleContext
) : BaseVVPageContext,IUsedItemCardVersionProvider{
    val serviceManager = ServiceManager()
    var exposureAreaMonitor = ExposureAreaMonitor()
    public var viewStateHooker: DreViewStateHooker? = null
    val videoManager = VideoManager()
    /**
     * ViewManager and ContainerService receive this page during construction, before the init
     * block below has registered the page with the bundle.
     */
    val viewManager = ViewManager(this)
    val containerService = ContainerService(this)
    val containerContextList = mutableListOf<VafContext>()
    /**
     * Weak so the page does not keep a finished activity alive, and curActivity reads null once
     * the activity is collected.
     */
    private var curActivityRef: WeakReference<Activity?>? = null

    /**
     * DRE组件是否在 ListComponent 中滚动中
     */
    var inScroll = false

    //视图与节点计数
    val totalViewCount = AtomicInteger()
    val totalNodeCount = AtomicInteger()

    var ubtImpressionDelay: Long = 1000

    //ItemCard模板协议版本信息
    private val usedItemCardProvider = UsedItemCardSameVersionProvider()

    //列表异步更新的单线程队列
    val LIST_ASYNC_UPDATE_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

    var imageBizId = 0

    /** The language the host's font provider gives the page's texts, or null. */
    val language: DRELanguage?
        get() = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.getDRELanguage()

    var drawerTouchable = true //当前drawer 组件是否可以分发事件

    var drawerHandlingTouch = false //drawer 组件是否正在处理点击事件

    init {
        // Locks the bundle so this add cannot interleave with the bundle's onDestroy iterating the
        // same list.
        synchronized(bundleContext) {
            bundleContext.pageContextList.add(this)
        }
    }

    var curActivity: Activity?
        get() = curActivityRef?.get()
        set(value) {
            // Setting null stores a WeakReference to null rather than clearing the field, and the
            // getter still returns null.
            curActivityRef = WeakReference(value)
        }

    override fun onDestroy() {
        synchronized(this) {
            // Iterates from the end so removeAt does not shift entries that have not been visited
            // yet.
            for (index in containerContextList.size - 1 downTo 0) {
                containerContextList[index].onDestroy()
                containerContextList.removeAt(index)
            }
        }
        exposureAreaMonitor.destroy()
        viewManager.destroy()
        // shutdown lets queued tasks finish but accepts no new ones.
        LIST_ASYNC_UPDATE_EXECUTOR.shutdown()

        if (ToggleManager.enableItemCard) {
            clearUsedItemCardVersion()
        }
        synchronized(bundleContext) {
            bundleContext.pageContextList.remove(this)
        }
    }

    override fun addUsedItemCardVersion(templateId: String, itemCardAsset: ItemCardAsset) {
        usedItemCardProvider.addUsedItemCardVersion(templateId,itemCardAsset)
    }

    override fun clearUsedItemCardVersion() {
        usedItemCardProvider.clearUsedItemCardVersion()
    }

    override fun getUsedItemCardVersion(
        templateId: String,
        protocolVersion: String
    ): String? {
        return usedItemCardProvider.getUsedItemCardVersion(templateId,protocolVersion)
    }
}
