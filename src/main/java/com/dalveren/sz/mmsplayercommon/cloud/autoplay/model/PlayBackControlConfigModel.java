/*
 * Maps the playback control section of the player config JSON. Gson fills each field from the key
 * named in its SerializedName, and a key absent from the JSON leaves its field null. The getters
 * return the fields as they are, arrays included.
 */
package com.dalveren.sz.mmsplayercommon.cloud.autoplay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The player config's playback control section: auto-play controls, checks, restrictions and player pools. */
public class PlayBackControlConfigModel implements Serializable {
    @SerializedName("auto_play_control")
    public AutoPlayControlModel[] autoPlayControlModels;

    @SerializedName("check_config")
    public CheckConfig[] checkConfigs;

    @SerializedName("restrict_config")
    public RestrictConfig[] restrictConfigs;

    @SerializedName("player_pool_config")
    public PlayerPoolConfig playerPoolConfig;

    /**
     * Read from its own key, player_pool_config_1, separate from player_pool_config, though both
     * use one type.
     */
    @SerializedName("player_pool_config_1")
    public PlayerPoolConfig playerPoolConfig1;

    public AutoPlayControlModel[] getAutoPlayControlModels() {
        return autoPlayControlModels;
    }

    public CheckConfig[] getCheckConfigs() {
        return checkConfigs;
    }

    public RestrictConfig[] getRestrictConfigs() {
        return restrictConfigs;
    }

    public PlayerPoolConfig getPlayerPoolConfig() {
        return playerPoolConfig;
    }

    public PlayerPoolConfig getPlayerPoolConfig1() {
        return playerPoolConfig1;
    }
}
