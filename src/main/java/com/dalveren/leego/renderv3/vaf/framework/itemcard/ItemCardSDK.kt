/*
 * Builds item-card contexts wired with their services, and answers questions about prepared
 * templates held by ItemCardAssetManger: entry, event handler, image manifest, module path and
 * view factory. Every lookup branches on isDre: the DRE path keys on module name, module version,
 * template ID and template version, while the DD path keys on template ID and version only. A
 * template that is not prepared gives null rather than an error. calculateItemCardViewHeightForDD
 * builds a view through newItemCardViewForDD, binds data synchronously and reads the height from
 * its Yoga node.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import com.alibaba.fastjson.JSONObject
import com.facebook.yoga.YogaNode
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ImageLoader

import java.util.concurrent.atomic.AtomicLong

object ItemCardSDK {

    /**
     * Shared page-id source for every context this object creates; it starts at 1, so the first
     * context gets page id 1, the next 2, and so on.
     */
    private val pageIdForNotDRE = AtomicLong(1)


    /**
     * Synchronized on the object, so two contexts are never assembled at the same time; the
     * service registrations and the final viewManager.init run as one unit per call.
     */
    @Synchronized
    fun createItemCardVafContextForDD(
        context: Activity,
        pageKey: String = "dd",
        vvNotifyCenter: VVNotifyCenter,
        iItemCardViewBindImpression: IItemCardViewBindImpression
    ): ItemCardVafContext {

        // All bundle values are fixed literals, so every context made here shares one bundle
        // identity and differs only in page id and pageKey.
        val vvBundleContext = VVBundleContext(
            "ItemCard_DDBundlePath",
            "ItemCard_DDBundleName",
            1,
            "ItemCard_DD",
            "1.0.0",
                context)

        // getAndIncrement returns the value before the increment: on the first call pageId is 1
        // and the counter moves to 2.
        val pageId: Long = pageIdForNotDRE.getAndIncrement()
        val vvPageContext = VVPageContext(pageId, pageKey, vvBundleContext)

        val vafContext = ItemCardVafContext(vvBundleContext, vvPageContext)
        vafContext.setCurActivity(context)

        //设置View状态钩子
        vvPageContext.viewStateHooker = DreViewStateHooker()

        //设置Dre的Impression
        vafContext.registerService(
            ImpressionRebindable::class.java,
            ItemCardDefaultImpressionManager(iItemCardViewBindImpression)
        )

        //设置自定义View的通知中心
        vafContext.registerService(VVNotifyCenter::class.java, vvNotifyCenter)

        // The context-info service, the image loader and the view manager all get the application
        // context; only setCurActivity holds the Activity itself.
        vafContext.registerService(
            IDreContextInfo::class.java,
            DefaultIDreContextInfo(context.applicationContext)
        )

        vafContext.registerService(EventActionService::class.java,EventActionService())
        val imageLoader = ImageLoader.build(context.applicationContext)
        imageLoader.setImageLoaderAdapter(DREImageLoaderAdapter(context.applicationContext, ""))
        vafContext.registerService(IImageLoader::class.java, imageLoader)


        // Runs after every service above has been registered on the context.
        vafContext.viewManager.init(context.applicationContext)

        return vafContext
    }

    /**
     * 销毁Asset
     * @param dreAsset
     */
    fun destroyItemCardAsset(dreAsset: DREAsset) {
        ItemCardAssetManger.destroyItemCardAsset(dreAsset)
    }


    /**
     * 销毁Asset
     * @param templateID
     * @param templateVersion
     */
    fun destroyItemCardAssetForDD(templateID: String, templateVersion: String) {
        ItemCardAssetManger.destroyItemCardAssetForDD(templateID, templateVersion)
    }


    /**
     * get item card entry
     *
     * @param isDre
     * @param moduleName
     * @param moduleVersion
     * @param templateID
     * @param templateVersion
     * @return item card entry
     */
    fun getItemCardEntry(
        isDre: Boolean,
        moduleName: String,
        moduleVersion: Int,
        templateID: String,
        templateVersion: String
    ): String? {
        // Null when no template is prepared for the given keys, or when the prepared template has
        // no entry.
        return if(isDre){
            ItemCardAssetManger
                .getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)?.entry
        } else {
            ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)?.entry
        }
    }


    /**
     * 获取指定模版的某个控件的交互事件
     * @param isDre
     * @param moduleName
     * @param moduleVersion
     * @param templateID
     * @param templateVersion
     * @param actionTarget
     * @param eventType
     */
    fun getItemCardEventHandler(
        isDre: Boolean,
        moduleName: String,
        moduleVersion: Int,
        templateID: String,
        templateVersion: String,
        actionTarget: String,
        eventType: String,
    ): String? {

        val dreVirtualViewTemplate = if(isDre){
            ItemCardAssetManger.getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)
        } else {
            ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
        }

        // The event manifest is a two-level map, first by actionTarget and then by eventType; a
        // miss at either level, or no template, gives null.
        return dreVirtualViewTemplate?.eventManifest?.get(actionTarget)?.get(eventType)
    }

    fun getItemCardImageManifest(
        isDre: Boolean,
        moduleName: String,
        moduleVersion: Int,
        imageUrl: String?,
        templateID: String?,
        templateVersion: String?
    ): Map<String, Any>? {
        // Any null key returns null before a lookup is tried.
        if (imageUrl == null || templateID == null || templateVersion == null) {
            return null
        }
        val dreVirtualViewTemplate = if(isDre){
            ItemCardAssetManger
                .getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)
        } else {
            ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
        }
        return dreVirtualViewTemplate?.imgManifest?.get(imageUrl)
    }


    /**
     * 获取 ItemCard 模块文件路径
     *
     * @param isDre
     * @param moduleName
     * @param moduleVersion
     * @param templateID
     * @param templateVersion
     * @return ItemCard 模块的文件路径
     */
    fun getItemCardModulePath(
        isDre: Boolean,
        moduleName: String,
        moduleVersion: Int,
        templateID: String,
        templateVersion: String): String?{
        return if(isDre){
            val virtualViewTemplate = ItemCardAssetManger
                .getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)
            // The module path of the prepared template, or null when none is prepared.
            if(virtualViewTemplate == null) null else virtualViewTemplate.modulePath
        }else{
            val virtualViewTemplate = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
            if(virtualViewTemplate == null) null else virtualViewTemplate.modulePath
        }
    }


    //--------------------------------------ItemCard View处理
    /**
     * get template view factory
     * 取决于Item模版的 DD和DRE，都从这里获取
     *
     * @param isDre             DD/DRE
     * @param moduleName
     * @param moduleVersion
     * @param templateID
     * @param templateVersion
     * @return item card view factory
     */
    fun getViewFactoryOfItemCard(
        isDre: Boolean,
        moduleName: String,
        moduleVersion: Int,
        templateID: String?,
        templateVersion: String?
    ): IViewFactoryOfItemCard? {
        // A null template ID or version returns null without touching the asset manager.
        if (templateID == null || templateVersion == null) {
            return null
        }
      return if(isDre){
            val dreVirtualViewTemplate = ItemCardAssetManger
                .getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)
            dreVirtualViewTemplate?.viewFactoryOfItemCard
        } else {
            val dreVirtualViewTemplate = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
             dreVirtualViewTemplate?.viewFactoryOfItemCard
        }
    }

    /**
     * alive for item card view.
     *
     * @param templateID
     * @param templateVersion
     * @param entry             default ""
     * @param context           item card vaf context
     * @return dre view.
     */
    @JvmOverloads
    fun newItemCardViewForDD(
        templateID: String?,
        templateVersion: String?,
        entry: String = "",
        context: ItemCardVafContext?
    ): DREViewBase? {
        // Each of the three null checks ends the call with null.
        if (templateID == null || templateVersion == null || context == null) {
            return null
        }
        val ddTemplate = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
        // A template whose entry is null or "" is treated like a missing one and gives no view.
        return if (ddTemplate == null || TextUtils.isEmpty(ddTemplate.entry)) {
            null
        } else {
            val viewFactory = ddTemplate.viewFactoryOfItemCard
            if (viewFactory == null) {
                null
            } else {
                // The template's own entry and the caller's entry argument are passed as two
                // separate values; the caller's defaults to "".
                viewFactory.newItemCardView(ddTemplate.entry, templateID, templateVersion, entry, context)
            }
        }
    }


    /**
     * 计算ItemCard出来的View的高度(DD)
     *
     * @param width
     * @param vData
     * @param templateID
     * @param templateVersion
     * @param vafContext
     */
    fun calculateItemCardViewHeightForDD(
        width: Int?,
        vData: JSONObject?,
        templateID: String?,
        templateVersion: String?,
        vafContext: ItemCardVafContext?
    ): Int? {
        // Builds a new view on each call, only to measure it; nothing here keeps or reuses it.
        val createdView = newItemCardViewForDD(templateID, templateVersion, context = vafContext)
        // A null or non-positive width leaves the layout params as the factory made them, so the
        // height then follows that width.
        if (width != null && width > 0) {
            createdView?.setExternalLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Data is bound synchronously so the layout is done before the height is read on the next
        // lines.
        createdView?.setVDataSync(vData, false)
        val layoutParams: FlexModel? = createdView?.mLayoutParams
        if (layoutParams != null ){
            val yogaNode: YogaNode? = layoutParams.yogaNode
            if(yogaNode != null){
                // layoutHeight is a float and toInt drops the fraction, so 120.7 becomes 120.
                return yogaNode.layoutHeight.toInt()
            }
        }
        // Reached when no view could be made or when it lacks layout params or a Yoga node.
        return null
    }


}
