package com.dalveren.sz.mmsplayercommon.cloud;

/**
 * The MMS player's switches from the cloud config; off until a config sets them.
 */
public final class MmsPlayerCloudConfig {
    /** Whether the player view ignores its typeId prop. */
    public static volatile boolean setTypeIdDisabled;

    private MmsPlayerCloudConfig() {
    }

    public static boolean isSetTypeIdDisabled() {
        return setTypeIdDisabled;
    }
}
