package com.dalveren.sz.mmsplayercommon.cloud;

import com.dalveren.sz.mmsplayercommon.cloud.listener.CloudConfigListener;
import com.dalveren.sz.mmsplayercommon.cloud.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MMS player's cloud config (the JSON of the player config value mms_player_cloud_config) and
 * the listeners told by the config on each reload.
 */
public final class CloudConfigManager {
    public static final List<CloudConfigListener> listeners = new CopyOnWriteArrayList<>();

    /** The parsed config; null until loaded, or when there is none or it is unreadable. */
    public static volatile MmsPlayerConfigModel configModel;

    private CloudConfigManager() {
    }

    public static void loadConfig() {
        String json = PlayerConfigUtil.getString("mms_player_cloud_config", null);
        if (json == null) {
            return;
        }
        try {
            configModel = new Gson().fromJson(json, MmsPlayerConfigModel.class);
        } catch (RuntimeException e) {
            LogUtil.error(e, "loadConfig");
        }
    }
}
