/*
 * Describes one layer of a template and answers which kind of view it stands for. A layer is
 * either a plain view named by its type string alone (text, image, video, count-down and so on) or
 * a "gaia-template" whose sub-type picks a container, the root, or a nested child template. The
 * instance checks read the layer's own type and sub-type; the companion checks take them as
 * nullable arguments so callers can test raw strings, and a null type matches none.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownTimerModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel

/**
 * A layer of a template: its id, type (and sub-type for a nested template), style and the configuration of its
 * kind of view. The type tells which view the node tree creator builds for it.
 */
class GXLayer(
    val id: String = "",
    val slotName: String? = null,
    val slotAlias: String? = null,
    val type: String,
    val subType: String? = null,
    val style: String? = null,
    val rootTagConfig: GXScrollConfig? = null,
    val rootGridConfig: GXGridConfig? = null,
    val rootFlexConfig: GXFlexContainerConfig? = null,
    val rootTagListConfig: GXTagListConfig? = null,
    val sliderConfig: GXSliderConfig? = null,
    val videoConfig: GXVideoConfig? = null,
    val livePlayerConfig: GXLivePlayerConfig? = null,
    val dreViewAbilityConfig: GXDreViewAbilityConfig? = null,
    val dreCountDownTimerModel: DRECountDownTimerModel? = null,
    val dreNativeItermCardModule: DRENativeItermCardModule? = null,
    val cardLabelsNodeConfig: GXCardLabelsNodeConfig? = null,
    val reactViewCConfig: GXTouchableViewCConfig? = null,
    val translateModel: DRETranslateModel? = null,
    val source: String? = null,
    val float: Boolean = false,
    val params: String? = null,
    val visible: Boolean = true,
    val stopPropagation: String? = null,
    val clickable: Boolean = false,
    val templateViewTemplate: String? = null,
) {

    /**
     * A nested child template is a gaia-template whose sub-type is set and is neither root nor a
     * container: sub-type "card" counts, "grid" or "root" do not, and a null sub-type never does.
     */
    fun isNestChildTemplateType(): Boolean =
        isTemplateType(type) && subType != null && subType != TYPE_ROOT && subType !in CONTAINER_SUB_TYPES

    /**
     * A null sub-type is not in the set, so such a layer is no container either.
     */
    fun isContainerType(): Boolean = isTemplateType(type) && subType in CONTAINER_SUB_TYPES

    fun isRichTextType(): Boolean = type == "richtext"

    /**
     * Rich text counts as text, so text checks also cover richtext layers.
     */
    fun isTextType(): Boolean = type == "text" || isRichTextType()

    fun isImageType(): Boolean = type == "image"

    fun isInputType(): Boolean = type == "input"

    companion object {
        private const val TYPE_TEMPLATE = "gaia-template"
        private const val TYPE_ROOT = "root"
        /**
         * Sub-types that make a gaia-template a container; adding one here makes isContainerType
         * true for it and takes it out of the nested child templates.
         */
        private val CONTAINER_SUB_TYPES = setOf("scroll", "grid", "slider", "drawer", "flex-container", "tag-list", "card-labels")

        /**
         * Each companion check compares by equality, so a null type returns false rather than
         * throwing.
         */
        @JvmStatic
        fun isTemplateType(type: String?): Boolean = TYPE_TEMPLATE == type

        /**
         * Drawer is one of the container sub-types, so a drawer layer is also a container for
         * isContainerType.
         */
        @JvmStatic
        fun isDrawerType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "drawer"

        @JvmStatic
        fun isScrollType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "scroll"

        @JvmStatic
        fun isFlexContainerType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "flex-container"

        @JvmStatic
        fun isGridType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "grid"

        @JvmStatic
        fun isTagListType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "tag-list"

        @JvmStatic
        fun isSliderType(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "slider"

        @JvmStatic
        fun isCardLabelsNode(type: String?, subType: String?): Boolean = isTemplateType(type) && subType == "card-labels"

        /**
         * Video and highlight-video are separate types; a check for one does not match the other.
         */
        @JvmStatic
        fun isVideoType(type: String?): Boolean = type == "video"

        @JvmStatic
        fun isHighLightVideoType(type: String?): Boolean = type == "highlight-video"

        @JvmStatic
        fun isLivePlayer(type: String?): Boolean = type == "live-player"

        @JvmStatic
        fun isDreViewAbilityType(type: String?): Boolean = type == "view-ability"

        @JvmStatic
        fun isCountDownType(type: String?): Boolean = type == "count-down"

        @JvmStatic
        fun isItemCardType(type: String?): Boolean = type == "item-card"

        @JvmStatic
        fun isTouchableType(type: String?): Boolean = type == "touchable"

        @JvmStatic
        fun isTranslateType(type: String?): Boolean = type == "translate"

        @JvmStatic
        fun isAudioWaveType(type: String?): Boolean = type == "audio-wave"
    }
}
