/*
 * Creates ItemContainer holders and binds item-card virtual views to them. mount reads the
 * template id and version from the data and reuses the current inner view when both match.
 * Otherwise it recycles the old view and builds a new one from the template directory that
 * ItemCardSDK resolves. It then binds the data and installs the native view. unMount clears the
 * mount flags, unbinds impressions and resets the virtual view.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinder
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemUpdateTask
import com.dalveren.leego.renderv3.view.ItemContainer
import org.json.JSONObject

object DDMVHelper {

    fun createHolder(context: Context): ItemContainer {
        return ItemContainer(context).apply {
            useNativeHeight = true
        }
    }

    /**
     * The holder must be an ItemContainer, since the cast throws otherwise. Without an id or
     * version, the container is left untouched.
     */
    fun mount(holder: View, vafContext: ItemCardVafContext, data: JSONObject) {
        val container = holder as ItemContainer
        val itemCardTemplateId = ItemUpdateTask.getTemplateIdFromTangramDta(data)
        val itemCardTemplateVersion = ItemUpdateTask.getTemplateVersionFromTangramDta(data)
        var view: DREViewBase? = null
        if (itemCardTemplateId != null && itemCardTemplateVersion != null) {
            val innerView = container.innerView

            if (innerView is IContainer<*>) {
                val oldView = innerView.virtualView
                val itemCardInfo = oldView.itemCardInfo
                // A view is reused only if both values match: the same id with a new version still
                // causes a rebuild.
                if (itemCardInfo != null && itemCardTemplateId == itemCardInfo.itemCardTemplateId && itemCardTemplateVersion == itemCardInfo.itemCardTemplateVersion) {
                    view = innerView.virtualView
                } else {
                    // The old view is removed and recycled before the new directory is resolved,
                    // so an empty directory leaves the container with no inner view.
                    container.removeInnerView()
                    vafContext.viewManager.recycle(oldView, true)
                }
            }

            if (view == null) {
                val newItemCardTemplateRootDir = ItemCardSDK.getItemCardEntry(
                    false,
                    vafContext.dreBundleName,
                    vafContext.dreVersionCode,
                    itemCardTemplateId,
                    itemCardTemplateVersion
                )
                if (!TextUtils.isEmpty(newItemCardTemplateRootDir)) {
                    view = vafContext.viewManager.getItemCardView(
                        newItemCardTemplateRootDir,
                        itemCardTemplateId,
                        itemCardTemplateVersion,
                        "",
                        vafContext
                    )
                }
            }

        }
        if (view != null) {
            // The org.json data is converted to fastjson through its string form.
            view.setVDataSync(JSON.parseObject(data.toString()))
            container.apply {
                innerView = view.nativeView
                viewBase = view
            }
            view.isMount = true
        }
    }

    fun unMount(holder: View) {
        // Holders that are not an ItemContainer are ignored, not rejected.
        val container: ItemContainer? = if (holder is ItemContainer) holder else null
        val view: IContainer<*>? = container?.innerView as? IContainer<*>?
        (holder as? ItemContainer)?.isMount = false
        if (view != null) {
            val virtualView = view.virtualView
            virtualView?.apply {
                isMount = false
                (context as? ItemCardVafContext)?.getService(ImpressionRebindable::class.java)
                    ?.let { DREImpressionBinder.unBindImpression(this, it) }
            }
            // The reset runs after the impression is unbound.
            virtualView?.reset(false)
        }
    }

}
