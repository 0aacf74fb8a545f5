/*
 * Holds a touchable view's feedback settings: type, active opacity, underlay and ripple colours,
 * borderless flag and ripple radius. One create builds a config from a PropertyCollection with
 * fixed defaults. The other create lays a PropertyMap over an existing config and returns a new
 * instance, while update lays a PropertyMap over this instance in place. All three read the same
 * six integer keys.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * The properties are var and part of the data class, so update changes equals and hashCode of an
 * instance already stored by value.
 */
data class GXTouchableViewCConfig(
        var touchableType: String,
        var activeOpacity: Double,
        var underlayColor: GXColor,
        var rippleColor: GXColor,
        var borderless: Boolean,
        var rippleRadius: Int) {

    companion object {
        fun create(data: PropertyCollection): GXTouchableViewCConfig {
            val touchableType = data.getString(202586990) ?: ""
            // The default depends on the type read just above: 0.85 for TouchableHighlight, 0.2
            // for TouchableOpacity and -1.0 for any other or missing type. A value at the opacity
            // key overrides it.
            val defActiveOpacity = if (touchableType == "TouchableHighlight") 0.85 else if (touchableType == "TouchableOpacity") 0.2 else -1.0
            val activeOpacity = data.getDouble(1877472324) ?: defActiveOpacity
            // A missing colour key falls back to a fixed hex colour. Further down, a missing
            // borderless key gives true and a missing radius gives -1.
            val underlayColor = data.getString(2071038498)?.let { GXColor.create(it) } ?: GXColor.createHex("#000000")
            val rippleColor = data.getString(1094751622)?.let { GXColor.create(it) } ?: GXColor.createHex("#333333")
            val borderless = data.getBoolean(1825644485) ?: true
            val rippleRadius = data.getInteger(-6174001) ?: -1
            return GXTouchableViewCConfig(touchableType, activeOpacity, underlayColor, rippleColor, borderless, rippleRadius)
        }

        /**
         * Each value absent from data comes from srcConfig, which stays unchanged; colours found
         * in data are parsed afresh.
         */
        fun create(srcConfig: GXTouchableViewCConfig, data: PropertyMap): GXTouchableViewCConfig {
            val touchableType = data.getString(202586990) ?: srcConfig.touchableType
            val activeOpacity = data.getDouble(1877472324) ?: srcConfig.activeOpacity
            val underlayColor = data.getString(2071038498)?.let { GXColor.create(it) } ?: srcConfig.underlayColor
            val rippleColor = data.getString(1094751622)?.let { GXColor.create(it) } ?: srcConfig.rippleColor
            val borderless = data.getBoolean(1825644485) ?: srcConfig.borderless
            val rippleRadius = data.getInteger(-6174001) ?: srcConfig.rippleRadius
            return GXTouchableViewCConfig(touchableType, activeOpacity, underlayColor, rippleColor, borderless, rippleRadius)
        }
    }

    /**
     * Same overlay as the second create, but written into this instance instead of a new one.
     */
    fun update(extendCssData: PropertyMap) {
        touchableType = extendCssData.getString(202586990) ?: touchableType
        activeOpacity = extendCssData.getDouble(1877472324) ?: activeOpacity
        underlayColor = extendCssData.getString(2071038498)?.let { GXColor.create(it) } ?: underlayColor
        rippleColor = extendCssData.getString(1094751622)?.let { GXColor.create(it) } ?: rippleColor
        borderless = extendCssData.getBoolean(1825644485) ?: borderless
        rippleRadius = extendCssData.getInteger(-6174001) ?: rippleRadius
    }

    override fun toString(): String {
        return "GXTouchableViewCConfig(touchableType=$touchableType, activeOpacity=$activeOpacity, underlayColor=$underlayColor, rippleColor=$rippleColor, borderless=$borderless, rippleRadius=$rippleRadius)"
    }
}
