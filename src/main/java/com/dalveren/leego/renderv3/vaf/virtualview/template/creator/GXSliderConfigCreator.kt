/*
 * Reads slider settings from a PropertyCollection and packs them into one GXSliderConfig. Every
 * value has a fixed default when its key is absent. Colours are parsed by GXColor.create or fall
 * back to hex literals, and sizes go through GXSize to floats. Insets are converted by
 * GXContainerConvert or GXBinaryStyleConvert. The constructor call is positional, so any added or
 * reordered field must follow GXSliderConfig's parameter order exactly.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

object GXSliderConfigCreator {
    fun create(data: PropertyCollection): GXSliderConfig {
        // The auto-play interval defaults to 3000 and is kept as a Long.
        val autoInterval = data.getLong(-1502638543) ?: 3000L

        val autoPlay = data.getBoolean(-749382806) ?: false
        val infinite = data.getBoolean(-638566106) ?: false
        val showNavigation = data.getBoolean(-1651025676) ?: false
        val pageMargin = data.getInteger(-1009138292) ?: 0

        val activeDotBg = data.getString(1250944155)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#FFFFFF")
        val dotBg = data.getString(1672077556)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#BBBBBB")

        val navBtnInsets = data.getString(1925668504)
            ?.let { GXContainerConvert.edgeInsets(it) } ?: Rect()
        // The key is read a second time for the conversion. A null conversion result gives the
        // same empty Rect as a missing key.
        val customInsets = if (data.getString(-59056237) != null) {
            GXBinaryStyleConvert.convertAbsolutePosition(data.getString(-59056237))
                ?: Rect()
        } else {
            Rect()
        }

        val customIndicatorId = data.getString(1450374896)
        val indicatorIconColor = data.getString(927373988)

        // The default is made by parsing the literal 12 through GXSize, so it gets the same size
        // handling as a supplied value.
        val navBtnWidth: Float = data.getString(918153321)
            ?.let { GXSize.create(it).getValueFloat() } ?: GXSize.create("12").getValueFloat()

        val tipsTextColor = data.getString(-1616628741)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#000000")

        // Typed as Number because the -2 fallback is an Int while parsed sizes are Float.
        // tipsHeight below follows the same pattern.
        val tipsTextMaxWidth: Number = data.getString(-382428252)
            ?.let { GXSize.create(it).getValueFloat() } ?: -2
        val tipsHeight: Number = data.getString(596631305)
            ?.let { GXSize.create(it).getValueFloat() } ?: -2
        // Unlike the two sizes above, the line height falls back to 0f rather than -2.
        val tipsLineHeight = data.getString(-141211343)
            ?.let { GXSize.create(it).getValueFloat() } ?: 0f
        val tipsBg = data.getString(1660019216)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#ffffff")

        // Radius, top margin and page-to-tips spacing each default to the parsed literal 3.
        val tipsRadius = data.getString(-1743668968)
            ?.let { GXSize.create(it).getValueFloat() } ?: GXSize.create("3").getValueFloat()
        val tipsMarginTop = data.getString(1347842069)
            ?.let { GXSize.create(it).getValueFloat() } ?: GXSize.create("3").getValueFloat()
        val spaceBetweenPageAndTips =
            data.getString(-922499416)
                ?.let { GXSize.create(it).getValueFloat() }
                ?: GXSize.create("3").getValueFloat()

        // The indicator dots default to white for the inactive dot and #BBBBBB for the active one.
        val indicatorDotBg = data.getString(2012568138)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#FFFFFF")
        val indicatorActiveDotBg = data.getString(-1888586641)
            ?.let { GXColor.create(it) } ?: GXColor.createHex("#BBBBBB")

        // The indicator top margin stays a raw string, defaulting to 50%, while the other sizes
        // are parsed here.
        val indicatorMarginT = data.getString(1762112165) ?: "50%"
        // Uses the same axis key that BinTplLayerCreator reads, defaults to horizontal, and is
        // converted to an orientation by GXContainerConvert.direction.
        val axis = data.getString(-962590849) ?: "horizontal"
        val orientation = GXContainerConvert.direction(axis)
        val loopShift = data.getBoolean(-1546737431) ?: false

        // indicatorMarginT is passed before spaceBetweenPageAndTips, which is not the order they
        // are read in; the order of arguments, not of reads, must match the constructor.
        return GXSliderConfig(
            autoInterval,
            autoPlay,
            infinite,
            showNavigation,
            pageMargin,
            activeDotBg,
            dotBg,
            navBtnInsets,
            customInsets,
            customIndicatorId,
            indicatorIconColor,
            navBtnWidth,
            tipsTextColor,
            tipsTextMaxWidth,
            tipsHeight,
            tipsLineHeight,
            tipsBg,
            tipsRadius,
            tipsMarginTop,
            indicatorMarginT,
            spaceBetweenPageAndTips,
            indicatorDotBg,
            indicatorActiveDotBg,
            orientation,
            loopShift
        )
    }
}
