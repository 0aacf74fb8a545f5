package com.dalveren.live.livestreaming.util;

import com.dalveren.live.livestreaming.player.PlayerViewHolder;

/** The player the floating window took over from a room, until the room closes. */
public final class FloatPlayerUtils {
    public static PlayerViewHolder floatPlayer;

    private FloatPlayerUtils() {
    }

    public static void clear() {
        if (floatPlayer != null) {
            floatPlayer.release();
            floatPlayer = null;
        }
    }
}
