/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged consumer that no published library holds):
 * case 0, the live room takes a new Intent's params with their session as fetched: the room's session and pager
 * switch to them.
 */
package com.dalveren.live.livestreaming.audience.activity;

import com.dalveren.live.livestreaming.audience.cache.AudienceReplayCache;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;

import io.reactivex.functions.Consumer;

public final class h implements Consumer<Object> {
    private final LiveStreamingAudienceActivity room;
    private final AudiencePageParams params;
    private final int kind;

    public h(LiveStreamingAudienceActivity room, AudiencePageParams params, int kind) {
        this.room = room;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (kind != 0 || room.isFinishing()) {
            return;
        }
        room.pageParams = params;
        AudienceReplayCache.Holder.INSTANCE.params = params;
        if (room.sessionManager != null) {
            room.sessionManager.params = params;
            if (result instanceof LiveSessionEntity) {
                room.sessionManager.session.setValue((LiveSessionEntity) result);
            }
        }
        if (room.pusher != null) {
            room.pusher.setup(room.getSupportFragmentManager(), room.sourceSessionId, params, room);
        }
    }
}
