package com.dalveren.sz.mediasdk.effects

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams

/** Which of a clip's effects show in its kept span, and in which order they play. */
object EffectListUtils {

    /** The effects that overlap the kept span (all of them when there is no span). */
    @JvmStatic
    fun getVisibleEffectList(effects: List<SSZTransitionEffectData>?, params: TrimVideoParams?): ArrayList<SSZTransitionEffectData> {
        val list = ArrayList<SSZTransitionEffectData>()
        for (effect in effects ?: emptyList()) {
            if (params == null || params.chooseLeftTime >= params.chooseRightTime
                || (effect.videoEndMillTime > params.chooseLeftTime && effect.videoStartMillTime < params.chooseRightTime)) {
                list.add(effect)
            }
        }
        return list
    }

    /**
     * The effects as they play, by start time: a later pick covers an earlier one from its start on, so an
     * earlier effect ends where the next one starts.
     */
    @JvmStatic
    fun getFinalEffectsList(effects: List<SSZTransitionEffectData>): ArrayList<SSZTransitionEffectData> {
        val result = ArrayList<SSZTransitionEffectData>()
        for (effect in effects) {
            val start = effect.videoStartMillTime
            val end = effect.videoEndMillTime
            val kept = ArrayList<SSZTransitionEffectData>()
            for (old in result) {
                if (old.videoEndMillTime <= start || old.videoStartMillTime >= end) {
                    kept.add(old)
                } else {
                    if (old.videoStartMillTime < start) {
                        kept.add(SSZTransitionEffectData(old.effectEntity, old.startMillTime, start, old.videoStartMillTime, start))
                    }
                    if (old.videoEndMillTime > end) {
                        kept.add(SSZTransitionEffectData(old.effectEntity, end, old.endMillTime, end, old.videoEndMillTime))
                    }
                }
            }
            kept.add(effect)
            result.clear()
            result.addAll(kept)
        }
        result.sortBy { it.videoStartMillTime }
        return result
    }
}
