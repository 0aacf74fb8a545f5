/*
 * Builds a GXTemplateInfo from a PropertyCollection by running one builder each for the layer,
 * CSS, data, event, track and animation bindings, event key paths and sub-template key. create
 * calls them in a fixed order and brackets the work with DREMonitor begin/end callbacks keyed by
 * the template id. Each binding builder first reads key 3355 as a string and returns null when
 * that key is absent or its source map is empty. Expressions are compiled through
 * StaticHelper.instance, so when that instance is null the bindings that depend on it get no
 * expressions. The prefix argument goes straight to the helper, and create always passes null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSON
import com.dalveren.leego.DREMonitor
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.keys.GXKeyManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils.ParseDreEventBindingUtil

object GXTemplateInfoCreator {

    /**
     * Runs every builder on the same collection and does not check their results, so any binding
     * may be null in the returned info.
     */
    fun create(propertyCollection: PropertyCollection, id: String): GXTemplateInfo {


        DREMonitor.onBeginTemplateInfoParse(id)
        // 1. 解析布局信息
        DREMonitor.onBeginLayerParse(id)
        // The layer is parsed first and alone between the layer callbacks, so layer time is
        // reported apart from binding time.
        val layer = BinTplLayerCreator.create(propertyCollection)
        DREMonitor.onEndLayerParse(id)
        // 2. 创建样式
        val css = createCss(propertyCollection) ?: GXCss.EMPTY
        // 3. 创建模板信息
        DREMonitor.onBeginTemplateInfoNew(id)
        // The sixth constructor argument is always null here.
        val templateInfo = GXTemplateInfo(
            layer,
            css,
            createData(null, propertyCollection),
            createEvent(null, propertyCollection),
            createTrack(null, propertyCollection),
            null,
            createAnimation(null, propertyCollection),
            createDreEventKeyPath(propertyCollection),
            createSubTemplateKeyData(propertyCollection)
        )
        DREMonitor.onEndTemplateInfoNew(id)
        // The outer parse end comes after the construction end, so the monitor intervals nest
        // inside the overall parse interval.
        DREMonitor.onEndTemplateInfoParse(id)

        return templateInfo
    }

    /**
     * Wraps the constant map in a PropertyMap and builds style and flexbox only when the map holds
     * more keys than MIN_KEY_COUNT.
     */
    fun createCss(propertyCollection: PropertyCollection): GXCss {
        val constant = propertyCollection.constant
        val propertyMap = PropertyMap(constant)
        return if (propertyMap.size <= MIN_KEY_COUNT) {
            GXCss.EMPTY
        } else if (propertyMap.size == MIN_KEY_COUNT + 1 && propertyMap.containsKey(-2125735257)) {
            GXCss.EMPTY
        } else {
            // Style and flexbox each read the same map independently, with null passed as their
            // first argument.
            GXCss(GXStyle(), GXFlexBox()).apply {
                this.style.update(null, propertyMap)
                this.flexBox.update(null, propertyMap)
            }
        }
    }

    /**
     * Turns each Int-keyed data binding entry into an expression, keeping values that are already
     * GXIExpression unchanged.
     */
    fun createData(prefix: String?, dataJson: PropertyCollection): GXDataBinding? {
        val dataBinding = dataJson.dataBinding
        val type = dataJson.getString(3355)
        return if (dataBinding.isNotEmpty() && type != null) {
            val map = HashMap<Int, GXIExpression>(dataBinding.size)
            // The safe cast to Int skips any entry whose key is not an Int.
            dataBinding.entries.forEach { entry ->
                (entry.key as? Int)?.let { key ->
                    if (entry.value is GXIExpression) {
                        map[key] = entry.value as GXIExpression
                    } else {
                        // For key 2107648436 the value is cast to String and parsed as JSON before
                        // createExpr gets the key as well; any other value type makes the cast
                        // throw.
                        if (entry.key == 2107648436 || entry.key == "item-type") {
                            StaticHelper.instance?.let { helper ->
                                val expr = helper.createExpr(prefix, JSON.parse(entry.value as String), entry.key)
                                // A null expression is dropped, so the result can hold fewer
                                // entries than dataBinding, or none at all.
                                if (expr != null) {
                                    map[key] = expr
                                }
                            }
                        } else {
                            StaticHelper.instance?.let { helper ->
                                val expr = helper.createExprWithPrefix(prefix, entry.value)
                                if (expr != null) {
                                    map[key] = expr
                                }
                            }
                        }
                    }
                }
            }
            GXDataBinding(map)
        } else {
            null
        }
    }

    /**
     * Collects each entry whose key GXKeyManager can name into a {value, type} object and compiles
     * the whole array as a single expression.
     */
    fun createEvent(prefix: String?, eventJson: PropertyCollection): GXEventBinding? {
        val eventData = eventJson.eventData
        val type = eventJson.getString(3355)
        return if (eventData.isNotEmpty() && type != null) {
            // For example, two nameable entries give an array of two objects; entries without a
            // name are left out.
            val arr = JSONArray()
            eventData.entries.forEach { entry ->
                val eventName = GXKeyManager.getGXName(entry.key)
                if (eventName != null) {
                    val json = JSONObject()
                    json["value"] = entry.value
                    json["type"] = eventName
                    arr.add(json)
                }
            }
            // Returns null when the helper is missing or compilation yields null.
            StaticHelper.instance?.let { helper ->
                helper.createExprWithPrefix(prefix, arr)?.let { expr ->
                    GXEventBinding(expr)
                }
            }
        } else {
            null
        }
    }
    /**
     * Maps each event name to the key path that ParseDreEventBindingUtil parses from its
     * expression text. Only GXIExpression values whose expression() is a String count.
     */
    fun createDreEventKeyPath(eventJson: PropertyCollection): Map<String, String>? {
        val eventData = eventJson.eventData
        val type = eventJson.getString(3355)
        return if (eventData.isNotEmpty() && type != null) {
                val map = HashMap<String, String>(eventData.size)
                // An exception stops the loop and is reported, and the partly filled map is still
                // returned rather than null.
                try {
                    eventData.entries.forEach { entry ->
                        val eventName = GXKeyManager.getGXName(entry.key)
                        if (eventName != null) {
                            if (entry.value is GXIExpression) {
                                val expression = (entry.value as GXIExpression).expression()
                                if (expression is String) {
                                    map[eventName] = ParseDreEventBindingUtil.parseExpression(expression)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    StaticHelper.instance?.reportException(e)
                }
                map
        } else {
            null
        }
    }

    /**
     * Builds one JSON object from event name to raw value; a repeated name overwrites the earlier
     * value.
     */
    fun createTrack(prefix: String?, eventJson: PropertyCollection): GXTrackBinding? {
        val trackData = eventJson.trackData
        val type = eventJson.getString(3355)
        return if (trackData.isNotEmpty() && type != null) {
            val json = JSONObject()
            trackData.entries.forEach { entry ->
                val eventName = GXKeyManager.getGXName(entry.key)
                if (eventName != null) {
                    json[eventName] = entry.value
                }
            }
            // The whole object becomes one expression; a missing helper or a null expression gives
            // null.
            StaticHelper.instance?.let { helper ->
                helper.createExprWithPrefix(prefix, json)?.let { expr ->
                    GXTrackBinding(expr)
                }
            }
        } else {
            null
        }
    }



    // 创建dre动画事件
    fun createAnimation(prefix: String?, eventJson: PropertyCollection): GXAnimationBinding? {
        // Creates the animation binding from the named entries, keeping existing expressions and
        // compiling any other value.
        val animationBinding = eventJson.animationBinding
        val type = eventJson.getString(3355)

        return if (animationBinding.isNotEmpty() && type != null) {
            var animationBindingObj: GXAnimationBinding? = null
            // Each named entry replaces the previous binding, so the last entry that yields an
            // expression wins. If none does, the result is null.
            animationBinding.entries.forEach { entry ->
                val eventName = GXKeyManager.getGXName(entry.key)
                if (eventName != null) {
                    if (entry.value is GXIExpression) {
                        animationBindingObj = GXAnimationBinding(entry.value as GXIExpression)
                    } else {
                        val expr = StaticHelper.instance?.createExprWithPrefix(prefix, entry.value)
                        if (expr != null) {
                            animationBindingObj = GXAnimationBinding(expr)
                        }
                    }
                }
            }
            animationBindingObj
        } else {
            null
        }
    }



    /**
     * Searches the data bindings for key 1157010693 and parses its value, either a String or an
     * expression that returns a String, into the sub-template key.
     */
    fun createSubTemplateKeyData(dataJson: PropertyCollection): String? {
        val dataBinding = dataJson.dataBinding
        val type = dataJson.getString(3355)
        return if (dataBinding.isNotEmpty() && type != null) {
                var subTemplateKey: String? = null
                // A thrown exception is reported and whatever key was set before it is returned.
                try {
                    dataBinding.entries.forEach { entry ->
                        if (entry.key == 1157010693 || entry.key == "__subTemplateKey") {
                            if (entry.value is String) {
                                subTemplateKey = ParseDreEventBindingUtil.parseExpression(entry.value as String)
                            } else if (entry.value is GXIExpression) {
                                val expression = (entry.value as GXIExpression).expression()
                                if (expression is String) {
                                    subTemplateKey = ParseDreEventBindingUtil.parseExpression(expression)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    StaticHelper.instance?.reportException(e)
                }
            subTemplateKey
        } else {
            null
        }
    }


    // Property maps with no more keys than this carry no style
    private const val MIN_KEY_COUNT = 2

}
