/*
 * Builds the countdown timer's layout and font settings from template properties. The first create
 * reads each field from a PropertyCollection by integer key. It parses sizes with GXSize and color
 * with GXColor, and fills in defaults for missing sizes, font size and color. Duration, end
 * timestamp and font weight stay null when absent. The second create overlays a PropertyMap on an
 * existing model: each key found in the map replaces that field, and every other field is copied
 * over unchanged.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

data class DRECountDownTimerModel(
  var duration: String?,
  var endTimestamp: String?,
  var digitalContainerWidth: Float,
  var digitalContainerHeight: Float,
  var colonWidth: Float,
  var fontSize: Float? = null,
  var fontWeight: String? = null,
  var color: GXColor? = null,
) {
  companion object {

    private const val PROP_DEFAULT_VALUE_DURATION_OR_END_TIMESTAMP = "1"

    fun create(data: PropertyCollection): DRECountDownTimerModel {

      // Kept as raw text with no default, so it is null when the key is missing; the view parses
      // it later.
      val duration = data.getString(-1992012396)

      val endTimestamp = data.getString(-2054259036)

      // A missing key falls back to the literal "9", which still goes through GXSize.create, so
      // supplied values and defaults get the same conversion.
      val digitalContainerWidth =
        data.getString(1842489285)
          ?.let {
            GXSize.create(it).valueFloat
          } ?: GXSize.create(
          "9"
        ).valueFloat

      val digitalContainerHeight =
        data.getString(849598216)
          ?.let {
            GXSize.create(it).valueFloat
          } ?: GXSize.create("18").valueFloat

      val colonWidth =
        data.getString(641740248)?.let {
          GXSize.create(
            it
          ).valueFloat
        } ?: GXSize.create("8").valueFloat

      // font start
      val fontSize =
        (data.getString(-1586082113))?.let {
          GXSize.create(
            it
          ).valueFloat
        } ?: GXSize.create("12")
          .valueFloat

      val fontWeight = data.getString(598800822)

      // A missing color falls back to GXColor.create("FFFFFF"), so color is never null on this
      // path.
      val color =
        (
          data.getString(94842723)
            ?.let { GXColor.create(it) }
          ) ?: (GXColor.create("FFFFFF"))
      // font end

      return DRECountDownTimerModel(
        duration,
        endTimestamp,
        digitalContainerWidth,
        digitalContainerHeight,
        colonWidth,
        fontSize,
        fontWeight,
        color,
      )
    }

    /**
     * If extendCssData holds only the color key, the result is the old model with just the color
     * rebuilt.
     */
    fun create(
      it: DRECountDownTimerModel,
      extendCssData: PropertyMap,
    ): DRECountDownTimerModel {
      val duration = extendCssData.getString(-1992012396)
        ?: it.duration

      val endTimestamp =
        extendCssData.getString(-2054259036)
          ?: it.endTimestamp

      // Inside let, `it` is the map's string; after ?:, `it` is the model parameter again.
      val digitalContainerWidth =
        extendCssData.getString(1842489285)
          ?.let {
            GXSize.create(it).valueFloat
          } ?: it.digitalContainerWidth

      val digitalContainerHeight =
        extendCssData.getString(849598216)
          ?.let {
            GXSize.create(it).valueFloat
          } ?: it.digitalContainerHeight

      val colonWidth =
        extendCssData.getString(641740248)?.let {
          GXSize.create(
            it
          ).valueFloat
        } ?: it.colonWidth

      // font start
      val fontSize =
        (extendCssData.getString(-1586082113))?.let {
          GXSize.create(
            it
          ).valueFloat
        } ?: it.fontSize

      val fontWeight = extendCssData.getString(598800822)
        ?: it.fontWeight

      val color =
        (
          extendCssData.getString(94842723)
            ?.let { GXColor.create(it) }
          ) ?: it.color
      // font end

      return DRECountDownTimerModel(
        duration,
        endTimestamp,
        digitalContainerWidth,
        digitalContainerHeight,
        colonWidth,
        fontSize,
        fontWeight,
        color,
      )
    }
  }
}
