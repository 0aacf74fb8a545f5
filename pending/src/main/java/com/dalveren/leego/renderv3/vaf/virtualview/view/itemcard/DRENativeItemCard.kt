/*
 * Wraps a native item-card view as a node in the virtual view tree and keeps the card's model in
 * step with its template node. The model is read from the template node's finalItemCardModel on
 * bind, on template set and on bind finish, and updateNodeValue can rebuild it from a property
 * map. When height is auto, onVirtualNodeBindFinished builds or reuses a separate measuring node,
 * feeds it the card data and copies its laid-out width and height onto this node's yoga node.
 * onParseValueFinished then hands the model and that size to the native view, falling back to the
 * external size when the yoga size is not positive.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.google.common.base.Strings
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

class DRENativeItemCard(context: VafContext) : DREViewBase(context) {
    /**
     * Read again from the template node at each bind step and replaced in updateNodeValue; while
     * null, bind-finish does no card work.
     */
    private var itemCardModel: DRENativeItermCardModel? = null
    /**
     * Node used only to measure content size for auto-height cards; it is kept across binds and
     * recycled through the view manager when replaced.
     */
    var calculateNode: DREViewBase? = null
    private var mNative: DRENativeItemCardImplView? = null
    override fun createNativeView(context: Context?) {
        // The native view is created once, and later calls keep the existing instance; a null
        // context leaves mNative null, so getNativeView returns null.
        if (mNative == null && context != null) {
            mNative = DRENativeItemCardImplView(context).apply {
                virtualView = this@DRENativeItemCard
            }
        }
    }

    override fun setNativeView(view: View?) {
        // A view of any other type makes mNative null, detaching the native view.
        mNative = view as? DRENativeItemCardImplView?
        mNative?.virtualView = this
    }

    override fun getNativeView(): View? = mNative

    fun getInnerDREViewBase() =
        mNative?.getInnerDREViewBase()

    override fun setExternalLayoutParams(externalWidth: Int, externalHeight: Int) {
        super.setExternalLayoutParams(externalWidth, externalHeight)
        // The native view gets the same bounds, and onParseValueFinished falls back to them when
        // the yoga size is zero.
        mNative?.setExternalLayoutParams(externalWidth, externalHeight)
    }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        // bindTemplateItemCardInfo runs before the model is read back from this.templateNode.
        templateNodeInfo.bindTemplateItemCardInfo()
        itemCardModel = this.templateNode.finalItemCardModel
    }

    override fun setTemplateNode(templateNode: GXTemplateNode) {
        super.setTemplateNode(templateNode)
        itemCardModel = templateNode.finalItemCardModel
    }

    override fun onVirtualNodeBindFinished(isNotifyBindFinished: Boolean) {
        super.onVirtualNodeBindFinished(isNotifyBindFinished)
        // Read again because updateNodeValue may have replaced the node's model since bind.
        itemCardModel = this.templateNode.finalItemCardModel
        itemCardModel?.run {
            // The first argument is true only when the context is not an ItemCardVafContext; a
            // null id or version is looked up as an empty string.
            val entry = ItemCardSDK.getItemCardEntry(context !is ItemCardVafContext,
                context.dreBundleName, context.dreVersionCode,
                Strings.nullToEmpty(templateId), Strings.nullToEmpty(templateVersion))
            // A missing entry or missing card data is reported and ends the work, so no layout
            // size is set.
            if (entry == null) {
                ExceptionReporter.report(Exception("DRENativeItermCard setTemplate entry == null $templateId, $templateVersion"))
                return@run
            }
            val itemCardData = itemCardData
            if (itemCardData == null) {
                ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null $templateId, $templateVersion"))
                return@run
            }
            mLayoutParams.isWidthAuto
            // Only auto-height nodes are measured; fixed-height nodes keep their own yoga size.
            if (mLayoutParams.isHeightAuto) {
                if (calculateNode == null) {
                    val itemCardView = context.viewManager.getItemCardView(
                        entry,
                        templateId!!,
                        templateVersion!!,
                        Strings.nullToEmpty(actionTarget),
                        context,
                        itemCardData
                    )
                    if (itemCardView == null) {
                        ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null $templateId, $templateVersion"))
                        return@run
                    }
                    calculateNode = itemCardView
                } else {
                    calculateNode?.itemCardInfo?.let { info ->
                        // Swaps the measuring node for one of the current template; run right after it is created
                        val replaceCalculateNode = {
                            if (!TextUtils.equals(info.itemCardTemplateId, templateId) || !TextUtils.equals(info.itemCardTemplateId, templateId)) {
                                val newView = context.viewManager.getItemCardView(
                                    entry,
                                    templateId!!,
                                    templateVersion!!,
                                    Strings.nullToEmpty(actionTarget),
                                    context,
                                    itemCardData
                                )
                                // The old node is recycled before the new one is stored; if
                                // creation fails, calculateNode stays null and the measuring below
                                // is skipped.
                                context.viewManager.recycle(calculateNode)
                                calculateNode = null
                                if (newView == null) {
                                    ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null $templateId, $templateVersion"))
                                } else {
                                    calculateNode = newView
                                }
                            }
                        }
                        replaceCalculateNode()
                    }
                }

                // Wrap-content lets the measuring node size to its content; a null calculateNode
                // ends the block here.
                calculateNode?.setExternalLayoutParams(WRAP_CONTENT, WRAP_CONTENT) ?: return@run
                // On a translation-only update with new text, only the translation data is fed to
                // the measuring node instead of the full card data.
                if (isJustUpdateTranslate != null && isJustUpdateTranslate!! && !newTranslate.isNullOrEmpty()) {
                    calculateNode?.setVDataSync(TranslationDataWrapper.create(newTranslate), false)
                } else {
                    calculateNode?.setVDataSync(itemCardData, false)
                }
                // The measured yoga size is truncated to Int before it is copied, e.g. a width of
                // 123.7 becomes 123.
                val width = calculateNode?.mLayoutParams?.yogaNode?.layoutWidth?.toInt()
                val height = calculateNode?.mLayoutParams?.yogaNode?.layoutHeight?.toInt()
                height?.let {
                    mLayoutParams.yogaNode.setHeight(it.toFloat())
                }
                width?.let {
                    mLayoutParams.yogaNode.setWidth(it.toFloat())
                }
            }
        }
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        val mNative: DRENativeItemCardImplView? = this.mNative
        if (mNative != null) {
            // Example: a width of 0, as before layout has run, sends externalLayoutWidth and
            // externalLayoutHeight instead.
            val width = mLayoutParams.yogaNode.layoutWidth.toInt()
            val height = mLayoutParams.yogaNode.layoutHeight.toInt()
            if (width > 0 && height > 0) {
                mNative.updateItemCardModel(itemCardModel, width, height, isJustUpdateTranslate, newTranslate)
            } else {
                mNative.updateItemCardModel(itemCardModel, externalLayoutWidth, externalLayoutHeight, isJustUpdateTranslate, newTranslate)
            }
        }
    }

    override fun updateNodeValue(propertyMap: PropertyMap?) {
        super.updateNodeValue(propertyMap)
        try {
            // With optRender on and a property map present, the model is rebuilt from the layer's
            // itemCardModule and stored on the template node, so bind-finish reads the same model.
            if (mContext.optRender() && propertyMap != null) {
                val itemCardModule = templateNode.layer.itemCardModule
                if (itemCardModule != null) {
                    val finalItemCardModel = DRENativeItermCardModel.create(itemCardModule, propertyMap)
                    templateNode.finalItemCardModel = finalItemCardModel
                    itemCardModel = templateNode.finalItemCardModel
                }
            }
            // Card data under this key is written onto the model after any rebuild, so it lands on
            // the new model; a null object leaves the current data.
            if (propertyMap != null && propertyMap.containsKey(111972721)) {
                val itemCardData = propertyMap.getJSONObject(111972721)
                if (itemCardData != null) {
                    itemCardModel?.itemCardData = itemCardData
                }
            }
        } catch (e: Exception) {
            // Failures are reported and not rethrown, so the base update done above stays in
            // place.
            ExceptionReporter.report(e)
        }
    }

    companion object {
        const val ACTION_TARGET_ITEM_CARD_NODE = "itemCardNode"
    }

    /**
     * Both return true, so translation-only updates also run updateNodeValue and bind-finish, and
     * the measuring node gets the new text.
     */
    override fun needCallOnVirtualNodeBindFinishedForJustUpdateTranslate(): Boolean {
        return true
    }

    override fun needCallUpdateNodeValueForJustUpdateTranslate(): Boolean {
        return true
    }
}
