/*
 * Mutable record of one RN lag measurement: JS FPS figures, frame-drop counts and durations while
 * scrolling and overall, refresh rate, UI stack and page identifiers. Only eventType is a
 * constructor property, so the data-class equals, hashCode and copy consider nothing else. The
 * hand-written toString lists every field except firstScrollTime and dreVersion. RNLagPbInfo turns
 * these fields into a protobuf metric.
 */
package com.dalveren.luban.module.rnlag.data

import com.dalveren.luban.api.rnlag.RNLagBaseInfo
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.ccms.CcmsConfig

data class RNLagInfo(
  val eventType: Int = 1023,
) : RNLagBaseInfo() {
  var pageId: String? = null
  var fromPage: String = ""
  var total4PlusFrameStutters: Long = 0
  var jsMaxFps: Double = 0.0
  var jsMinFps: Double = 0.0
  var jsAvgFps: Double = 0.0
  var totalDurationScrolling: Long = 0L
  var beyondDrop3DurationScrolling: Long = 0L
  /**
   * Unlike the Long scrolling durations, these overall values are Double and are reported as
   * strings by RNLagPbInfo.
   */
  var totalDuration: Double = 0.0
  var beyondDrop3DurationOverall: Double = 0.0
  var dropFrames: String? = null
  var dropFramesOverall: String? = null
  var firstScrollTime: Double = 0.0
  var refreshRate: Int = 0
  var uiStack: String? = null
  /**
   * Passed to CommonInfo.resetDreVersion when the protobuf message is built.
   */
  var dreVersion: String = ""

  override fun toString(): String = "RNLagInfo(\n\t eventType=$eventType, " +
    "\n\t pageId=$pageId, " +
    "\n\t fromPage=$fromPage, " +
    "\n\t total4PlusFrameStutters=$total4PlusFrameStutters, " +
    "\n\t jsMaxFps=$jsMaxFps, " +
    "\n\t jsMinFps=$jsMinFps, " +
    "\n\t jsAvgFps=$jsAvgFps, " +
    "\n\t totalDurationScrolling=$totalDurationScrolling" +
    "\n\t beyondDrop3DurationScrolling=$beyondDrop3DurationScrolling" +
    "\n\t totalDuration=$totalDuration" +
    "\n\t beyondDrop3DurationOverall=$beyondDrop3DurationOverall" +
    "\n\t dropFrames=$dropFrames" +
    "\n\t dropFramesOverall=$dropFramesOverall" +
    "\n\t refreshRate=$refreshRate" +
    "\n\t uiStack=$uiStack \n)"

  /**
   * Read from CcmsConfig on each access, not stored in the record.
   */
  override val extraConfig: ExtraConfig?
    get() = CcmsConfig.getConfig()
}
