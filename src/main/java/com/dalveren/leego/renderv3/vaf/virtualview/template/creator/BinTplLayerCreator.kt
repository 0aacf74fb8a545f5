/*
 * Builds one GXLayer from a PropertyCollection whose properties are looked up by integer keys.
 * create reads all the shared properties first. It then tests GXLayer's type predicates in a fixed
 * order and fills only the config fields that the matching branch needs. Sliders, video,
 * view-ability and similar kinds pass the whole collection to their own creators, which read their
 * own keys. DREMonitor begin and end calls surround the construction, both with the layer id. A
 * type that matches no predicate becomes a plain node carrying source, the floating flag and
 * params.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.DREMonitor
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownTimerModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.LivePlayerHelper
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel

object BinTplLayerCreator {
    fun create(data: PropertyCollection): GXLayer {
        // The id is the only required property. A missing id throws before the begin notification,
        // so no begin/end pair is sent for that layer.
        val id = data.getString(3355)
            ?: throw IllegalArgumentException("Layer must have id property")
        // A missing type becomes the empty string, so the predicates always get a non-null type,
        // while subType may stay null.
        val type = data.getString(3575610) ?: ""
        // Every branch uses alias as slotAlias and falls back to the id when alias is absent.
        val alias = data.getString(94742904)
        val subType = data.getString(-2125735257)
        val slotName = data.getString(2942932)
        val params = data.getString(-1321546630)
        val style = data.getString(-1548370049)
        val axis = data.getString(-962590849)
        val contentAlignments = data.getString(-734838522)
        // layerGap here, and lineGap on the next line, each try a primary key and then a second
        // key, so either can still end up null.
        val layerGap = data.getString(-331317367) ?: data.getString(-1846328470)
        val lineGap = data.getString(-266008752) ?: data.getString(-119571867)
        // Defaults to one column. columnCount and containsLetterSpacing reach only the grid
        // config.
        val columnCount = data.getInteger(-1354837162) ?: 1
        val containsLetterSpacing = data.getBoolean(-1221994365) ?: false

        // Maps the alignment name to an android.view.Gravity value
        val alignmentObj = when (data.getString(280523342)) {
            "center" -> 17
            "top" -> 48
            "bottom" -> 80
            "right" -> 5
            else -> null
        }
        // source, floating and params are used only by the fallback branch at the end.
        val source = data.getString(405361793)
        // dynamicGrid is passed only to the drawer, scroll and flex configs.
        val dynamicGrid = data.getBoolean(-1384080052) ?: false
        val floating = data.getBoolean(-1964681502) ?: false
        // visible defaults to true but is passed only in the drawer branch; every other branch
        // leaves GXLayer's default in place.
        val visible = data.getBoolean(-900587599) ?: true

        // Must follow the id check and come before any delegate creator runs, so the monitor sees
        // the whole build for this id.
        DREMonitor.onBeginLayerNew(id)
        // The first predicate that returns true wins, so a type matching several predicates gets
        // the earliest branch's config. Alignment names other than the four mapped ones arrive
        // here as null.
        val layer: GXLayer = when {
            // Drawer layers reuse GXScrollConfig and pass axis on unchanged, even when it is null.
            GXLayer.isDrawerType(type, subType) -> {
                val config = GXScrollConfig.create(axis, contentAlignments, layerGap, alignmentObj, dynamicGrid)
                GXLayer(
                    id = id, slotName = slotName, slotAlias = alias ?: id,
                    type = type, subType = subType, style = style, rootTagConfig = config,
                    rootGridConfig = null, visible = visible
                )
            }

            GXLayer.isScrollType(type, subType) -> {
                // Unlike the drawer branch, scroll layers fall back to a horizontal axis when none
                // is given.
                val axisVal = axis ?: "horizontal"
                val config = GXScrollConfig.create(axisVal, contentAlignments, layerGap, alignmentObj, dynamicGrid)
                GXLayer(
                    id = id, slotName = slotName, slotAlias = alias ?: id,
                    type = type, subType = subType, style = style, rootTagConfig = config,
                    rootGridConfig = null
                )
            }

            // The flex config goes into rootFlexConfig instead of the tag or grid slots.
            GXLayer.isFlexContainerType(type, subType) -> {
                val config = GXFlexContainerConfig.create(axis, contentAlignments, layerGap, alignmentObj, dynamicGrid)
                GXLayer(
                    id = id, slotName = slotName, slotAlias = alias ?: id,
                    type = type, subType = subType, style = style, rootGridConfig = null,
                    rootFlexConfig = config
                )
            }

            // The grid takes the column count and letter-spacing flag but no alignment or
            // dynamicGrid.
            GXLayer.isGridType(type, subType) -> {
                val config = GXGridConfig.create(
                    axis, contentAlignments, layerGap, lineGap, columnCount, containsLetterSpacing
                )
                GXLayer(
                    id = id, slotName = slotName, slotAlias = alias ?: id,
                    type = type, subType = subType, style = style, rootTagConfig = null,
                    rootGridConfig = config
                )
            }

            // Tag lists take no axis and use both gaps together with the alignment.
            GXLayer.isTagListType(type, subType) -> {
                val config = GXTagListConfig.create(contentAlignments, layerGap, lineGap, alignmentObj)
                GXLayer(
                    id = id, slotName = slotName, slotAlias = alias ?: id,
                    type = type, subType = subType, style = style, rootTagConfig = null,
                    rootGridConfig = null, rootTagListConfig = config
                )
            }

            // Slider is the last branch that keeps slotName; the branches after it build layers
            // without one.
            GXLayer.isSliderType(type, subType) -> GXLayer(
                id = id, slotName = slotName, slotAlias = alias ?: id,
                type = type, subType = subType, style = style,
                sliderConfig = GXSliderConfigCreator.create(data)
            )

            // Video and highlight video build the same videoConfig from the same creator.
            GXLayer.isVideoType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType,
                style = style, videoConfig = GXVideoConfigCreator.create(data)
            )

            GXLayer.isHighLightVideoType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType,
                style = style, videoConfig = GXVideoConfigCreator.create(data)
            )

            GXLayer.isLivePlayer(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                livePlayerConfig = LivePlayerHelper.create(data)
            )

            GXLayer.isDreViewAbilityType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                dreViewAbilityConfig = GXDreViewAbilityConfigCreator.create(data)
            )

            GXLayer.isCountDownType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                dreCountDownTimerModel = DRECountDownTimerModel.create(data)
            )

            GXLayer.isItemCardType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                dreNativeItermCardModule = DRENativeItermCardModule.create(data)
            )

            GXLayer.isCardLabelsNode(type, subType) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                cardLabelsNodeConfig = GXCardLabelsNodeConfig.create(data)
            )

            // The only branch that passes no style.
            GXLayer.isTouchableType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType,
                reactViewCConfig = GXTouchableViewCConfig.create(data)
            )

            GXLayer.isTranslateType(type) -> GXLayer(
                id = id, slotAlias = alias ?: id, type = type, subType = subType, style = style,
                translateModel = DRETranslateModel.create(data)
            )

            else -> GXLayer(
                id = id, slotName = slotName, slotAlias = alias ?: id,
                type = type, subType = subType, style = style, source = source,
                float = floating, params = params, rootTagConfig = null, rootGridConfig = null,
                // A TemplateView node shows the template this key names.
                templateViewTemplate = params
            )
        }
        // Reached only if no delegate threw, so a finished layer is always reported with the same
        // id as its begin call.
        DREMonitor.onEndLayerNew(id)
        return layer
    }
}
