/*
 * Holds layout settings for a labels container: gravity, item spacing, truncate type and an item
 * truncation string, read from integer-keyed properties. Item spacing reads a primary key and
 * falls back to a second one. create(data) starts from defaults (Gravity.BOTTOM, 0f,
 * TRUNCATE_TYPE_1, "{}"). create(srcConfig, data) and update override only the keys present in
 * data, and both keep the existing itemTruncation.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert

class GXCardLabelsNodeConfig(
  var gravity: Int = Gravity.BOTTOM,
  var itemSpacing: Float = 0f,
  var truncateType: Int = TRUNCATE_TYPE_1,
  val itemTruncation: String = "{}"
) :
  GXContainerConfig {

  /**
   * Mutates this instance in place, and any key absent from map leaves its field unchanged.
   */
  fun update(map: PropertyMap) {
    val itemCssData =
      (map.getString(-331317367) ?: map.getString(-1846328470))
    if (itemCssData != null) {
      this.itemSpacing = GXContainerConvert.spacing(itemCssData)
    }

    val parentCssData = map.getString(280523342)
    if (parentCssData != null) {
      // Gravity.BOTTOM is passed to the converter as its default argument.
      this.gravity = GXContainerConvert.gravity(parentCssData, Gravity.BOTTOM)
    }

    val truncateTypeObj = map.getInteger(-558574783)
    if (truncateTypeObj != null) {
      this.truncateType = truncateTypeObj.toInt()
    }
  }

  companion object {
    const val TRUNCATE_TYPE_1 = 1
    const val TRUNCATE_TYPE_2 = 2
    const val TRUNCATE_TYPE_3 = 3

    fun create(data: PropertyCollection): GXCardLabelsNodeConfig {
      // Only this factory reads the item truncation string, and it defaults to "{}" when the key
      // is absent.
      val itemTruncationStr = data.getString(1528496067)
      val itemCssData =
        (data.getString(-331317367) ?: data.getString(-1846328470))
      val parentCssData = data.getString(280523342)
      val truncateType = data.getInteger(-558574783)
      val gravity = parentCssData?.let { GXContainerConvert.gravity(parentCssData, Gravity.BOTTOM) }
        ?: Gravity.BOTTOM
      // With no spacing key under either id, spacing stays 0f.
      val itemSpacing = itemCssData?.let { GXContainerConvert.spacing(itemCssData) } ?: 0f
      return GXCardLabelsNodeConfig(
        gravity,
        itemSpacing,
        truncateType?.toInt() ?: TRUNCATE_TYPE_1,
        itemTruncationStr ?: "{}"
      )
    }

    fun create(srcConfig: GXCardLabelsNodeConfig, data: PropertyMap): GXCardLabelsNodeConfig {
      val itemCssData =
        (data.getString(-331317367) ?: data.getString(-1846328470))
      val parentCssData = data.getString(280523342)
      val truncateType = data.getInteger(-558574783);
      val gravity =
        parentCssData?.let { GXContainerConvert.gravity(parentCssData, Gravity.BOTTOM) }
          ?: srcConfig.gravity
      // For example, if data carries only truncate type 2, the result keeps srcConfig's gravity
      // and spacing and takes truncateType 2.
      val itemSpacing = itemCssData?.let { GXContainerConvert.spacing(itemCssData) } ?: srcConfig.itemSpacing
      return GXCardLabelsNodeConfig(
        gravity,
        itemSpacing,
        truncateType?.toInt() ?: srcConfig.truncateType,
        srcConfig.itemTruncation
      )
    }
  }
}
