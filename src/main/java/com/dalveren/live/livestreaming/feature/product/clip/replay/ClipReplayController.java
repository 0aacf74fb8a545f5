/*
 * Seeks a replay's player to a product clip's offset in seconds and keeps the last requested clip
 * in current.
 */
package com.dalveren.live.livestreaming.feature.product.clip.replay;

import com.dalveren.live.livestreaming.feature.product.clip.entity.ClipSeekInfo;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;

/** Moves a replay's player to a product clip. */
public class ClipReplayController {
    public final PlayerViewHolder player;
    public ClipSeekInfo current;

    public ClipReplayController(PlayerViewHolder player) {
        this.player = player;
    }

    public void seekTo(ClipSeekInfo info) {
        // This is set before the seek, so a null info leaves current null and then throws on the
        // offset read.
        current = info;
        player.seekTo(info.offset);
    }
}
