package com.dalveren.live.livestreaming.feature.tracking.builder;

import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function0;

/** The data of a live room's tracking event, put together field by field. */
public final class TrackParamsBuilder {
    public final JsonObject params = new JsonObject();

    public TrackParamsBuilder() {
        this(true);
    }

    /** With {@code withStreamingId} the event starts with the room's streaming id. */
    public TrackParamsBuilder(boolean withStreamingId) {
        if (withStreamingId) {
            params.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        }
    }

    /** Puts the field when its condition holds. */
    public TrackParamsBuilder putParam(Function0<Boolean> condition, String key, Object value) {
        if (Boolean.TRUE.equals(condition.invoke())) {
            if (value instanceof Number) {
                params.addProperty(key, (Number) value);
            } else {
                params.addProperty(key, value == null ? "" : String.valueOf(value));
            }
        }
        return this;
    }

    /** The fields every event of the room carries: the region and the streamer. */
    public TrackParamsBuilder fillCommonParams() {
        params.addProperty("region", LiveWrapperConstants.getRegion());
        params.addProperty("ctx_streamer_id", LiveContextHolder.getInstance().streamerId);
        return this;
    }

    public JsonObject build() {
        return params;
    }
}
