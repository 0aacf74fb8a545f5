package com.dalveren.sz;

import com.velviria.player.config.MMCConfigManager;

/** The soft video encoder's switches, read from the player config when an encoder is built. */
public class SoftEncoderConfig {
    public static volatile boolean isX265Enabled = false;

    public static void update() {
        isX265Enabled = MMCConfigManager.getBooleanForKey("mmc_push_enable_x265");
    }
}
