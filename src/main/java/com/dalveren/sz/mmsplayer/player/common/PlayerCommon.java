package com.dalveren.sz.mmsplayer.player.common;

/** The types the MMS players share. */
public final class PlayerCommon {
    private PlayerCommon() {
    }

    /** Who is told a player's state (see PlayerManager.PlayerStateCallback). */
    public interface PlayerStateListener {
    }
}
