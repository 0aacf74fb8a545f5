/*
 * DRENativeItermCardImplView is a FrameLayout that hosts the item card container for a
 * DRENativeItermCard virtual view. updateItemCardModel is the entry point. When the template id or
 * version changes, it calls setTemplate, which resolves an item card entry, gets a container from
 * containerService, keeps the container and its inner virtual view, and swaps the container in as
 * the only child on the UI thread. The card data is then bound to the container's virtual view.
 * virtualView must be set, as DRENativeItermCard does, before updateItemCardModel runs.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewDebug
import android.view.ViewGroup
import androidx.core.e
import com.facebook.yoga.YogaUnit
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.v3.DREFrameLayout
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

class DRENativeItermCardImplView(context: Context) : DREFrameLayout(context) {

    var itemCardModel: DRENativeItermCardModule? = null

    /**
     * Container last produced by setTemplate. Data binding and size updates go to its virtual
     * view.
     */
    private var iContainer: IContainer<*>? = null

    /**
     * Set to true when a new template is requested, and to false once replaceItemCardView has
     * attached the container.
     */
    private var needCreateView = true

    private var innerDREViewBase: DREViewBase? = null

    /**
     * Template id and version from the last setTemplate request, used to avoid rebuilding for the
     * same template.
     */
    private var templateIdOld: String? = null
    private var templateVersionOld: String? = null

    fun setExternalLayoutParams(width: Int, height: Int) {
        (innerDREViewBase as DREFlexBase?)?.let {
            // Only positive sizes are used, and a percent height is checked before a percent
            // width. For example, a percent-height card laid out at 300 with height 400 calls
            // doLayout(width, 400). Width is compared only when the height is not a percent.
            if (height > 0 && width > 0) {
                if (it.mLayoutParams.yogaNode.height.unit == YogaUnit.PERCENT) {
                    if (it.mLayoutParams.yogaNode.layoutHeight.toInt() != height) {
                        (innerDREViewBase as DREFlexBase?)?.doLayout(width, height)
                    }
                } else if (it.mLayoutParams.yogaNode.width.unit == YogaUnit.PERCENT) {
                    if (it.mLayoutParams.yogaNode.layoutWidth.toInt() != width) {
                        (innerDREViewBase as DREFlexBase?)?.doLayout(width, height)
                    }
                }
            }
        }
    }

    fun getInnerDREViewBase(): DREViewBase? = innerDREViewBase

    fun updateItemCardModel(itemCardModel: DRENativeItermCardModule?, width: Int, height: Int) {
        this.itemCardModel = itemCardModel
        itemCardModel?.let { itemCardModel ->
            if (DRENativeItermCardModule.isValid(itemCardModel) && (!TextUtils.equals(itemCardModel.templateId, templateIdOld) || !TextUtils.equals(itemCardModel.templateVersion, templateVersionOld))) {
                templateIdOld = itemCardModel.templateId
                templateVersionOld = itemCardModel.templateVersion
                needCreateView = true

                setTemplate()
            }
            // The external size is posted to the data-binding thread, while setVData runs right
            // away on the calling thread. If setTemplate failed, both go to the previous
            // container, if there is one.
            itemCardModel.itemCardData?.let { json ->

              virtualView.context.threadManager.runOnDataBindingThread {
                iContainer?.virtualView?.setExternalLayoutParams(width, height)
              }
                iContainer?.virtualView?.setVData(json)
            }
        }
    }

    private fun setTemplate() {
        try {
            // Validity is checked again here because setTemplate reads the itemCardModel field,
            // not a parameter.
            if (!DRENativeItermCardModule.isValid(itemCardModel)) {
              ExceptionReporter.report(Exception("DRENativeItermCard DRENativeItermCardModule.isValid false"))
              return
            }
            itemCardModel?.let { itemCardModel ->
                val isVafItemCard = if (virtualView.context is ItemCardVafContext) true else false
                val itemCardEntry = ItemCardSDK.getItemCardEntry(!isVafItemCard, virtualView.context.dreBundleName, virtualView.context.dreVersionCode, itemCardModel.templateId!!,itemCardModel.templateVersion!!)
                if (itemCardEntry == null) {
                    ExceptionReporter.report(Exception("DRENativeItermCard setTemplate entry == null ${itemCardModel.templateId}, ${itemCardModel.templateVersion}"))
                  return
                }
                val view = virtualView.context.containerService.getContainerOfItemCardView(itemCardEntry, itemCardModel.templateId, itemCardModel.templateVersion, e.t(virtualView?.actionTarget), virtualView.context)
                    ?: run {
                    ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null ${itemCardModel.templateId}, ${itemCardModel.templateVersion}"))

                    return
                }
                // iContainer and innerDREViewBase change right away on the calling thread, while
                // the view swap is posted to the UI thread.
                iContainer = view as IContainer<*>

                innerDREViewBase = view.virtualView as DREViewBase
                // The inner view switches to the hosting virtual view's context.
                innerDREViewBase?.updateContext(virtualView.context)

                //将action节点的数据注入
                val actionData = virtualView.getActionDataByType(43)
                (innerDREViewBase as DREViewBase).itemCardInfo?.itemCardActionData = actionData
                ThreadUtils.runOnUiThread {
                    //注意顺序
                    replaceItemCardView(this, view)
                }
            }
        }catch ( throwable: Throwable) {
            // Any throwable, including a failed cast, is reported instead of propagated.
            ExceptionReporter.report(Exception("DRENativeItermCard setTemplate ", throwable))
        }

    }



    /**
     * Exposes this view's hash code under the DRE category for view debugging.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNVHash(): String {
        return hashCode().toString()
    }

    companion object {

        private fun replaceItemCardView(
            dreiTermCardImplView: DRENativeItermCardImplView,
            view: View
        ) {
            // The old child is saved before removeAllViews so it can be recycled after the new
            // container is attached. It is recycled only if it is an IContainer, through its own
            // context's viewManager.
            val oldView: View? = dreiTermCardImplView.getChildAt(0)
            dreiTermCardImplView.removeAllViews()
            dreiTermCardImplView.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            if (oldView is IContainer<*>) {
                (oldView as IContainer<*>).virtualView?.context?.viewManager?.recycle(
                    (oldView as IContainer<*>).virtualView
                )
            }
            dreiTermCardImplView.needCreateView = false
        }
    }


}
