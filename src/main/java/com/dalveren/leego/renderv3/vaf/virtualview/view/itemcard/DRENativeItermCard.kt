/*
 * DRENativeItermCard is a virtual view node that shows an item card template through its native
 * view, DRENativeItermCardImplView. setTemplateNodeInfo takes the card model from the template
 * node, and updateNodeValue replaces that model's data from the property map. When binding
 * finishes and the height is auto, the node builds a separate calculation node, binds the data to
 * it synchronously and copies its laid-out height into this node's yoga height.
 * onParseValueFinished then gives the model and a size to the native view. The model must be set
 * before binding or parsing, or both steps do nothing with it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.e
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

class DRENativeItermCard : DREViewBase {
    /**
     * Model taken from the template node. While it is null, onVirtualNodeBindFinished skips all
     * work and the native view receives a null model.
     */
    private var itemCardModel: DRENativeItermCardModule? = null
    /**
     * Node used only to measure the card's height. It is reused while its template id and version
     * match the model, and is recycled through viewManager when they change.
     */
    var calculateNode: DREViewBase? = null

    private var mNative: DRENativeItermCardImplView? = null

    constructor(context: VafContext) : super(context)

    override fun createNativeView(context: Context?) {
        if (context == null) {
            return
        }
        // The native view is created only once, so repeated calls keep the same instance.
        if (mNative == null) {
            mNative = DRENativeItermCardImplView(context)
            mNative?.setVirtualView(this)
        }
    }

    override fun getNativeView(): View? {
        return mNative
    }

    fun getInnerDREViewBase(): DREViewBase? = mNative?.getInnerDREViewBase()

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        mNative?.let { nativeView ->
            val width = mLayoutParams.yogaNode.layoutWidth.toInt()
            val height = mLayoutParams.yogaNode.layoutHeight.toInt()
            // If yoga has not produced a positive size, the base class's external layout size is
            // used instead. For example, a layoutWidth of 0 falls back to externalLayoutWidth and
            // externalLayoutHeight.
            if (width <= 0 || height <= 0) {
                nativeView.updateItemCardModel(itemCardModel, externalLayoutWidth, externalLayoutHeight)
            } else {
                nativeView.updateItemCardModel(itemCardModel, width, height)
            }
        }
    }

    override fun onVirtualNodeBindFinished(isRebind: Boolean) {
        super.onVirtualNodeBindFinished(isRebind)
        itemCardModel?.apply {
            // The first argument to getItemCardEntry is the negation of whether this context is an
            // ItemCardVafContext.
            val isVafItemCard = if (getContext() is ItemCardVafContext) true else false
            val itemCardEntry = ItemCardSDK.getItemCardEntry(!isVafItemCard, getContext().dreBundleName, getContext().dreVersionCode, e.t(templateId), e.t(templateVersion))
            // Without an entry nothing can be built, so the error is reported and measuring is
            // skipped.
            if (itemCardEntry == null) {
                ExceptionReporter.report(Exception("DRENativeItermCard setTemplate entry == null ${this.templateId}, ${this.templateVersion}"))
                return
            }
            this.itemCardData?.let { itemCardData ->
                val layoutWidth = this@DRENativeItermCard.mLayoutParams.yogaWidth
                val layoutHeight = this@DRENativeItermCard.mLayoutParams.yogaHeight

                // The width check is evaluated but does not decide whether the node is measured
                val widthIsAuto = TextUtils.isEmpty(layoutWidth) ||
                        GXSize.Auto.equals(this@DRENativeItermCard.mLayoutParams.yogaWidth) ||
                        GXSize.Undefined.equals(this@DRENativeItermCard.mLayoutParams.yogaWidth)
                // The height counts as auto when it is empty, Auto or Undefined. Only then is the
                // card measured; a fixed height is left as it is.
                val viewDidLayout = TextUtils.isEmpty(layoutHeight) ||
                        GXSize.Auto.equals(this@DRENativeItermCard.mLayoutParams.yogaHeight) ||
                        GXSize.Undefined.equals(this@DRENativeItermCard.mLayoutParams.yogaHeight)
                if (viewDidLayout) { //viewDidLayout 别忘了设置默认宽高
                    if (calculateNode == null) {
                        calculateNode = this.let {
                            getContext().viewManager.getItemCardView(
                                itemCardEntry,
                                it.templateId!!,
                                it.templateVersion!!,
                                e.t(this@DRENativeItermCard.actionTarget),
                                getContext()
                            )
                        }
                        // On failure calculateNode stays null, so the next bind tries to create it
                        // again.
                        if (calculateNode == null) {
                            ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null ${this.templateId}, ${this.templateVersion}"))
                            return
                        }
                    } else if (calculateNode != null) {
                        // The cached node is replaced only when its itemCardInfo names a different
                        // template id or version. A null itemCardInfo keeps the cached node.
                        val container = calculateNode?.itemCardInfo
                        container?.let { info ->
                            if (!TextUtils.equals(info.itemCardTemplateId, templateId) ||
                                !TextUtils.equals(info.itemCardTemplateVersion, templateVersion)
                            ) {
                                val itemCardView =
                                    this@DRENativeItermCard.getContext().viewManager.getItemCardView(
                                        itemCardEntry,
                                        templateId!!,
                                        templateVersion!!,
                                        e.t(this@DRENativeItermCard.actionTarget),
                                        this@DRENativeItermCard.getContext()
                                    )

                                // The old node is recycled and cleared before the new one is
                                // assigned. If creation fails, calculateNode stays null and the
                                // nullable casts below skip binding and measuring.
                                this@DRENativeItermCard.getContext().viewManager.recycle(this@DRENativeItermCard.calculateNode)
                                this@DRENativeItermCard.calculateNode = null
                                if (itemCardView == null) {
                                    ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null ${templateId}, ${templateVersion}"))
                                } else {
                                    this@DRENativeItermCard.calculateNode = itemCardView
                                }
                            }
                        }
                    }
                    (calculateNode as DREFlexBase?)?.setVDataSync(itemCardData, false)
                    val width =
                        (calculateNode as DREFlexBase?)?.mLayoutParams?.yogaNode?.layoutWidth?.toInt() ?: 0
                    // The synchronous bind above lays out the calculation node, so its layout
                    // height can be read here.
                    val height =
                        (calculateNode as DREFlexBase?)?.mLayoutParams?.yogaNode?.layoutHeight?.toInt()
                    // The measured height becomes this node's yoga height as text; for example,
                    // 180.6 becomes "180". With no calculation node the height is null, so
                    // yogaHeight is set to null.
                    this@DRENativeItermCard.mLayoutParams.yogaHeight = height?.toString()
                }
            } ?: kotlin.run {
                // This branch runs when the model has no itemCardData.
                ExceptionReporter.report(Exception("DRENativeItermCard setTemplate view == null ${this.templateId}, ${this.templateVersion}"))
            }
        }
    }

    override fun setExternalLayoutParams(width: Int, height: Int) {
        super.setExternalLayoutParams(width, height)
        // The size is also forwarded to the native view, so the inner card can lay out again for
        // percent sizes.
        mNative?.setExternalLayoutParams(width, height)
    }

    override fun setNativeView(nativeView: View?) {
        // A view of any other type leaves mNative null.
        mNative = nativeView as? DRENativeItermCardImplView
        mNative?.setVirtualView(this)
    }

    override fun setTemplateNodeInfo(templateNodeInfo: GXTemplateNode) {
        super.setTemplateNodeInfo(templateNodeInfo)
        // Each call replaces the model with the template node's finalItemCardModel.
        val itemCardModel = templateNodeInfo.finalItemCardModel
        this.itemCardModel = itemCardModel
    }

    override fun updateNodeValue(properties: PropertyMap?) {
        super.updateNodeValue(properties)
        properties ?: return
        try {
            // When the key is present, its JSON object replaces the model's data. A null object
            // returns and keeps the old data, and nothing changes while the model is null.
            // Exceptions are reported rather than thrown.
            if (properties.containsKey(111972721)) {
                val temp = properties.getJSONObject(111972721) ?: return
                itemCardModel?.itemCardData = temp
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    companion object {
        const val ACTION_TARGET_ITEM_CARD_NODE = "itemCardNode"
    }
}
