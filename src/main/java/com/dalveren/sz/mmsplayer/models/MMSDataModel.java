/*
 * Gson-mapped section holding prefetch configurations keyed by string under "prefetch_config"; the
 * map stays null when the key is absent, and the getter returns the stored map itself.
 */
package com.dalveren.sz.mmsplayer.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class MMSDataModel implements Serializable {

    @SerializedName("prefetch_config")
    private HashMap<String, PrefetchConfigInfo> prefetchConfigModels;

    public HashMap<String, PrefetchConfigInfo> getPrefetchConfigModels() {
        return prefetchConfigModels;
    }
}
