package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo;
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The effect page's views of its effect list: in play order, as the player draws them, and as tracking reports them. */
final class PreloadTask {
    private PreloadTask() {
    }

    /** The effects by their start in the video; effects that start together keep their order. */
    static ArrayList<SSZTransitionEffectData> getSortedEffects(List<SSZTransitionEffectData> effects) {
        ArrayList<SSZTransitionEffectData> sorted = effects == null ? new ArrayList<>() : new ArrayList<>(effects);
        Collections.sort(sorted, (a, b) -> Long.compare(a.getVideoStartMillTime(), b.getVideoStartMillTime()));
        return sorted;
    }

    /** The effects as the player's transition group (type 8). */
    static RenderInfo toStickerList(List<SSZTransitionEffectData> effects, MediaEditBottomBarEntity entity) {
        List<RenderInfo> renders = new ArrayList<>();
        for (SSZTransitionEffectData effect : effects) {
            String path = effect.getEffectEntity() != null ? effect.getEffectEntity().getEffectPath() : null;
            renders.add(new TransitionEffectInfo(path != null ? path : "", effect.getStartMillTime(),
                    effect.getEndMillTime(), effect.getVideoStartMillTime()));
        }
        return new TransitionGroupInfo(renders);
    }

    /** Each effect's id and its times within the kept span, as a JSON array's text. */
    static String getTrackInfo(List<SSZTransitionEffectData> effects, TrimVideoParams params) {
        JsonArray array = new JsonArray();
        if (effects != null) {
            long offset = params != null ? params.getChooseLeftTime() : 0;
            for (SSZTransitionEffectData effect : effects) {
                JsonObject item = new JsonObject();
                item.addProperty("effect_id", effect.getEffectId());
                item.addProperty("start_time", effect.getVideoStartMillTime() - offset);
                item.addProperty("end_time", effect.getVideoEndMillTime() - offset);
                array.add(item);
            }
        }
        return array.toString();
    }
}
