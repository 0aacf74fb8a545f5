/*
 * Wraps one layer of a parsed template together with its template info. The read-only getters
 * forward to the layer or the template info on each access. The final* fields hold the values a
 * render uses: they start from the layer's own configs, and initFinal rebuilds them from the
 * node's bound data. initFinal does not touch the item card, touchable and translate values; the
 * bind* methods create these once, on first call, and keep them across later bindings.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.a
import com.dalveren.leego.renderv3.vaf.virtualview.core.DataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownTimerModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModule

/**
 * A node of a built template: its layer and template info, and the style and configurations that its data
 * binding gives once [initFinal] has applied the bound data to the template's own.
 */
class GXTemplateNode(
    val layer: GXLayer,
    val templateInfo: GXTemplateInfo,
    val visualTemplateNode: GXTemplateNode?,
) {
    val nodeId: String get() = layer.id
    val name: String? get() = layer.slotName
    val nodeRef: String? get() = layer.slotAlias
    /**
     * A template without css reads as the shared empty css, which is the same object for every
     * node; initFinal copies out of it rather than writing into it.
     */
    val css: GXCss get() = templateInfo.css ?: GXCss.EMPTY
    val dataBinding: GXDataBinding? get() = templateInfo.data
    val eventBinding: GXEventBinding? get() = templateInfo.event
    val trackBinding: GXTrackBinding? get() = templateInfo.track
    val animationBinding: GXAnimationBinding? get() = templateInfo.animation
    val eventKeyPath: Map<String, String>? get() = templateInfo.eventKeyPath
    val subTemplateKey: String? get() = templateInfo.subTemplateKey

    /**
     * Before any initFinal these hold the layer's defaults, while the scroll, flex container, tag
     * list, slider and video ones stay null until initFinal runs.
     */
    var finalCss: GXCss? = css
    var finalScrollConfig: GXScrollConfig? = null
    var finalGridConfig: GXGridConfig? = layer.rootGridConfig
    var finalFlexContainerConfig: GXFlexContainerConfig? = null
    var finalTagListConfig: GXTagListConfig? = null
    var finalSliderConfig: GXSliderConfig? = null
    var finalVideoConfig: GXVideoConfig? = null
    var finalDreViewAbilityConfig: GXDreViewAbilityConfig? = layer.dreViewAbilityConfig
    var finalCardLabelsNodeConfig: GXCardLabelsNodeConfig? = layer.cardLabelsNodeConfig
    var finalCountDownTimerModel: DRECountDownTimerModel? = layer.dreCountDownTimerModel
    var finalItemCardModel: DRENativeItermCardModule? = null
    var finalTouchableViewCConfig: GXTouchableViewCConfig? = null
    var finalLivePlayerConfig: GXLivePlayerConfig? = layer.livePlayerConfig
    private var finalTranslateModel: DRETranslateModel? = null

    fun getNodeType(): String = layer.type

    fun getTestId(): String? = layer.params

    fun getDrawerDraggable(): Boolean = layer.visible

    /** A node whose view only lays out its children (no style of its own) can be merged into its parent. */
    fun isCanBeMergedType(): Boolean = GXLayer.isTemplateType(layer.type).not() && layer.type == "view"

    /**
     * The values of this node's bound expressions for [data], by key; null without a data binding. With
     * [needParseExp] false only constant expressions are taken.
     */
    fun getData(data: JSONObject?, templateContext: GXTemplateContext?, needParseExp: Boolean): PropertyMap? {
        // A node with no data binding or no extend map gets null, which initFinal treats the same
        // as an empty result.
        val extend = dataBinding?.extend ?: return null
        // Data that is not already of type a is copied entry by entry into a new a, so the
        // expressions read a copy rather than the caller's object; null data stays null.
        val arguments = data?.let { if (it is a) it else a().apply { putAll(it) } }
        val values = HashMap<Any, Any?>(extend.size)
        for ((key, expression) in extend) {
            // With needParseExp false, a key whose expression is not constant is absent from the
            // map rather than mapped to null; initFinal passes true.
            if (needParseExp || expression.isConst) {
                values[key] = expression.value(arguments)
            }
        }
        return PropertyMap(values)
    }

    /**
     * Applies the bound data to the template's style, flexbox and configurations into the final ones; returns
     * whether the binding changed anything.
     */
    fun initFinal(
        templateContext: GXTemplateContext?,
        visualData: JSONObject?,
        data: JSONObject?,
        isPartRender: Boolean,
        layoutParam: DataWrapper?,
    ): Boolean {
        val values = getData(data, templateContext, true)
        // With no bound values every final field goes back to the layer's default, which undoes an
        // earlier binding when a reused node gets data that binds nothing; false reports that
        // nothing was bound.
        if (values == null || values.isEmpty()) {
            finalCss = css
            finalScrollConfig = layer.rootTagConfig
            finalGridConfig = layer.rootGridConfig
            finalFlexContainerConfig = layer.rootFlexConfig
            finalTagListConfig = layer.rootTagListConfig
            finalSliderConfig = layer.sliderConfig
            finalVideoConfig = layer.videoConfig
            finalDreViewAbilityConfig = layer.dreViewAbilityConfig
            finalCardLabelsNodeConfig = layer.cardLabelsNodeConfig
            finalCountDownTimerModel = layer.dreCountDownTimerModel
            finalLivePlayerConfig = layer.livePlayerConfig
            return false
        }
        // A fresh style and flexbox are filled from the template's css and then updated with the
        // bound values, so the template's css and the shared empty css stay unchanged for other
        // nodes built from them.
        val style = GXStyle()
        val flexBox = GXFlexBox()
        (templateInfo.css ?: GXCss.EMPTY).let {
            style.copyFrom(it.style)
            flexBox.copyFrom(it.flexBox)
        }
        style.update(null, values)
        flexBox.update(null, values)
        finalCss = GXCss(style, flexBox)
        // Each present layer config is rebuilt from the bound values through its create, and an
        // absent one leaves the final value null. Grid and slider configs are taken from the layer
        // as they are, whatever the bound values.
        finalScrollConfig = layer.rootTagConfig?.let { GXScrollConfig.create(it, values) }
        finalGridConfig = layer.rootGridConfig
        finalFlexContainerConfig = layer.rootFlexConfig?.let { GXFlexContainerConfig.create(it, values) }
        finalTagListConfig = layer.rootTagListConfig?.let { GXTagListConfig.create(it, values) }
        finalSliderConfig = layer.sliderConfig
        finalVideoConfig = layer.videoConfig?.let { GXVideoConfig.create(it, values) }
        finalDreViewAbilityConfig = layer.dreViewAbilityConfig?.let { GXDreViewAbilityConfig.create(it, values) }
        finalCardLabelsNodeConfig = layer.cardLabelsNodeConfig?.let { GXCardLabelsNodeConfig.create(it, values) }
        finalCountDownTimerModel = layer.dreCountDownTimerModel?.let { DRECountDownTimerModel.create(it, values) }
        finalLivePlayerConfig = layer.livePlayerConfig?.let { GXLivePlayerConfig.create(it, values) }
        // True is returned whenever the binding produced at least one value, whether or not any
        // final value differs from before.
        return true
    }

    fun bindTemplateItemCardInfo() {
        val module = layer.dreNativeItermCardModule ?: return
        // The module is built once from an empty property map rather than from bound data; later
        // calls and later initFinal runs leave it in place.
        if (finalItemCardModel == null) {
            finalItemCardModel = DRENativeItermCardModule.create(module, PropertyMap(null))
        }
    }

    /** The touchable's final config starts as a copy of the layer's (a bound update changes only the copy). */
    fun bindTemplateTouchableConfigInfo() {
        val config = layer.reactViewCConfig ?: return
        // The same once-only rule applies: a config that is already copied, and perhaps changed
        // since, is kept on later calls.
        if (finalTouchableViewCConfig == null) {
            finalTouchableViewCConfig = config.copy()
        }
    }

    fun getFinalDRETranslateModel(): DRETranslateModel? = finalTranslateModel

    /** The translate button's final model starts as a copy of the layer's (a bound update changes only the copy). */
    fun bindTemplateTranslateInfo() {
        val model = layer.translateModel ?: return
        // The model is kept on later calls, and getFinalDRETranslateModel returns null until this
        // runs for a layer that has a model.
        if (finalTranslateModel == null) {
            finalTranslateModel = model.copy()
        }
    }

    companion object {
        /**
         * The node's layer is always taken from its template info, so the two always belong
         * together.
         */
        @JvmStatic
        fun createNode(viewId: String, templateInfo: GXTemplateInfo, visualTemplateNode: GXTemplateNode?): GXTemplateNode =
            GXTemplateNode(templateInfo.layer, templateInfo, visualTemplateNode)
    }
}
