/*
 * Turns one template layer into its virtual view. The factory registered through
 * setGXCreatorFactory is asked first. When none is set or it returns null, a chain of type checks
 * on the layer picks a built-in view, and a layer matching none becomes a flexbox. The factory is
 * a single process-wide slot shared by every template.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRENativeDreViewAbility
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveView
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownView
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCard
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.DRENativeLivePlayer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexbox
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DRETouchableView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXCardLabels
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXFlexContainer2
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXGrid
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXScroller
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagList
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderNew
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.IGXSlider
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderNewV2
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateView
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeHighLightVideo
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeVideo

/**
 * Builds the virtual view of a template layer: the registered factory's, else the view its type names (a
 * flexbox for a plain view).
 */
object GXNodeTreeCreator {

    interface GXCreatorFactory {
        fun create(gxLayer: GXLayer, context: GXTemplateContext, cache: DREViewCache?): DREViewBase?
    }

    /**
     * Each call to setGXCreatorFactory replaces the earlier factory; it can be set here but not
     * set back to null.
     */
    private var factory: GXCreatorFactory? = null

    @JvmStatic
    fun setGXCreatorFactory(factory: GXCreatorFactory) {
        this.factory = factory
    }

    fun create(isRoot: Boolean, templateContext: GXTemplateContext, layer: GXLayer, cache: DREViewCache?): DREViewBase? {
        // A non-null result from the registered factory wins outright, so it can override any
        // built-in type; a null result falls through to the checks below.
        factory?.create(layer, templateContext, cache)?.let { return it }
        val context = templateContext.vafContext
        val type = layer.type
        val subType = layer.subType
        // Checks run top to bottom and the first match wins, so a layer that two checks would
        // accept gets the earlier view, and moving a line changes which view such a layer
        // receives. Container checks look at the subtype too, while the others look at the type
        // alone.
        return when {
            layer.isTextType() -> DRENativeText(context, cache)
            layer.isImageType() -> DRENativeImage(context, cache)
            layer.isInputType() -> DRENativeInput(context, cache)
            GXLayer.isVideoType(type) -> DRENativeVideo(context, cache)
            GXLayer.isHighLightVideoType(type) -> DRENativeHighLightVideo(context, cache)
            // The item card, count-down, card labels, translate, audio wave and live player views
            // are built from the context alone and get no view cache.
            GXLayer.isItemCardType(type) -> DRENativeItermCard(context)
            GXLayer.isDreViewAbilityType(type) -> DRENativeDreViewAbility(context, cache)
            GXLayer.isDrawerType(type, subType) -> GXDrawer(context, cache)
            GXLayer.isCountDownType(type) -> DRECountDownView(context)
            GXLayer.isTouchableType(type) -> DRETouchableView(context, cache)
            GXLayer.isScrollType(type, subType) -> GXScroller(context, cache)
            GXLayer.isGridType(type, subType) -> GXGrid(context, cache)
            GXLayer.isCardLabelsNode(type, subType) -> GXCardLabels(context)
            GXLayer.isTagListType(type, subType) -> GXTagList(context, cache)
            GXLayer.isFlexContainerType(type, subType) -> GXFlexContainer2(context, cache)
            GXLayer.isSliderType(type, subType) ->
                if (IGXSlider.enableSliderV2) GXSliderNewV2(context, cache) else GXSliderNew(context, cache)
            GXLayer.isTranslateType(type) -> DRETranslateView(context)
            GXLayer.isAudioWaveType(type) -> DREAudioWaveView(context)
            GXLayer.isLivePlayer(type) -> DRENativeLivePlayer(context)
            else -> DREFlexbox(context, cache)
        }
    }
}
