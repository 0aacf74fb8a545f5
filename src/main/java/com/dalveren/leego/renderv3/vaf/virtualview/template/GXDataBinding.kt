/*
 * Evaluates a binding's extend entries against a source object and collects the results, keyed as
 * in extend, into a PropertyMap.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.alibaba.fastjson.a
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding

fun GXDataBinding.getExtend(source: a?, context: GXTemplateContext?): PropertyMap? {
  var data: PropertyMap? = null
  // The map is created lazily, so the result is null when extend is null or empty.
  this.extend?.let {
    for ((key, value) in it) {
      if (data == null) {
        data = PropertyMap(null)
      }
      data!!.put(key, value.value(source))
    }
  }
  return data
}

fun GXDataBinding.getData(source: JSONObject?, context: GXTemplateContext?): PropertyMap? {
  // A source that is already an a is passed through unchanged; any other object is copied into a
  // new a with putAll.
  return getExtend(source?.let { if (it is a) it else a().apply { putAll(it) } }, context)
}
