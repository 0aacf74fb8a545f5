/*
 * Stores the six fields of a ScoreTaskCondition under keys made by joining a prefix directly to
 * each key constant, and reads them back with the same keys. Because load and save share these
 * constants, renaming one leaves values saved earlier unreachable.
 */
package com.dalveren.luban.ccms.caches.DeviceLabelMonitor.ScoreTaskCondition

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ScoreTaskConditionCache {

    val startHour = "ScoreTaskCondition_startHour"
    val endHour = "ScoreTaskCondition_endHour"
    val checkTime = "ScoreTaskCondition_checkTime"
    val checkBattery = "ScoreTaskCondition_checkBattery"
    val checkScreenOn = "ScoreTaskCondition_checkScreenOn"
    val checkTemperature = "ScoreTaskCondition_checkTemperature"

    fun load(prefix: String = ""): CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition {
        val scoreTaskCondition = CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition()

        // Each field defaults to the freshly constructed object's value, and a null decode falls
        // back to 0 for hours and false for flags. When DeviceLabelMonitorCache calls this with an
        // empty outer prefix, startHour lives at
        // _DeviceLabelMonitor_conditionScoreTaskCondition_startHour.
        scoreTaskCondition.startHour =
            CacheHelper.decodeInt("$prefix$startHour", scoreTaskCondition.startHour) ?: 0
        scoreTaskCondition.endHour =
            CacheHelper.decodeInt("$prefix$endHour", scoreTaskCondition.endHour) ?: 0
        scoreTaskCondition.checkTime =
            CacheHelper.decodeBoolean("$prefix$checkTime", scoreTaskCondition.checkTime) ?: false
        scoreTaskCondition.checkBattery =
            CacheHelper.decodeBoolean("$prefix$checkBattery", scoreTaskCondition.checkBattery) ?: false
        scoreTaskCondition.checkScreenOn =
            CacheHelper.decodeBoolean("$prefix$checkScreenOn", scoreTaskCondition.checkScreenOn)
                ?: false
        scoreTaskCondition.checkTemperature =
            CacheHelper.decodeBoolean("$prefix$checkTemperature", scoreTaskCondition.checkTemperature)
                ?: false

        return scoreTaskCondition
    }

    /**
     * Writes the same six keys that load reads, with no separator added after the prefix.
     */
    fun save(scoreTaskCondition: CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition, prefix: String = "") {

        CacheHelper.encode("$prefix$startHour", scoreTaskCondition.startHour)
        CacheHelper.encode("$prefix$endHour", scoreTaskCondition.endHour)
        CacheHelper.encode("$prefix$checkTime", scoreTaskCondition.checkTime)
        CacheHelper.encode("$prefix$checkBattery", scoreTaskCondition.checkBattery)
        CacheHelper.encode("$prefix$checkScreenOn", scoreTaskCondition.checkScreenOn)
        CacheHelper.encode("$prefix$checkTemperature", scoreTaskCondition.checkTemperature)
    }

}
