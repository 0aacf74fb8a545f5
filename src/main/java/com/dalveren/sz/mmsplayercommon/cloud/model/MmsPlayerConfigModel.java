/*
 * Holds the player's remote configuration as a Gson-mapped model: each field is bound to a JSON
 * key by @SerializedName, and fields with initializers keep those values when the key is absent.
 * The getters for autoplay, check, restrict and player-pool settings delegate to the nested
 * playback-control model and return null when that object is missing. Every method first consults
 * the static perfEntry hook through a perf helper, and returns the hook's result instead of
 * running its body when the helper reports the call as handled.
 */
package com.dalveren.sz.mmsplayercommon.cloud.model;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.google.gson.annotations.SerializedName;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mmsplayercommon.cloud.autoplay.model.AutoPlayControlModel;
import com.dalveren.sz.mmsplayercommon.cloud.autoplay.model.CheckConfig;
import com.dalveren.sz.mmsplayercommon.cloud.autoplay.model.PlayBackControlConfigModel;
import com.dalveren.sz.mmsplayercommon.cloud.autoplay.model.RestrictConfig;
import com.dalveren.sz.mmsplayercommon.cloud.autoplay.model.PlayerPoolConfig;
import com.dalveren.sz.mmsplayercommon.util.MmsConfigUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Keep
public class MmsPlayerConfigModel implements Serializable {

    /**
     * Static hook shared by all instances; each method hands it to a perf helper with its own
     * integer id, 1 to 5 in this class, and uses the helper's value only when the helper flags the
     * call as handled.
     */
    public static IAFz3z perfEntry;

    @SerializedName("playback_control_config")
    public PlayBackControlConfigModel playBackControlConfigModel;

    @SerializedName("should_track_single_url_event")
    public boolean shouldTrackSingleUrlEvent;

    @SerializedName("play_non_block_on_cache")
    public boolean playNonBlockOnCacheToggle;

    @SerializedName("enable_livelog")
    public boolean enableLiveLogToggle;

    @SerializedName("cache_size_limit")
    public CacheSizeConfigModel cacheSizeLimit;

    /**
     * The initializer gives 50 * 1024 = 51200 when the JSON has no valid_cache_size key, while the
     * other int fields fall back to 0.
     */
    @SerializedName("valid_cache_size")
    public int validCacheSize = 50 * 1024;

    @SerializedName("toggle_for_mmsplayer")
    public int toggleForMmsPlayer;

    @SerializedName("should_close_old_track")
    public boolean closeOldReportToggle;

    @SerializedName("disable_soft_decode")
    public int disableSoftDecode;

    @SerializedName("open_mms_net_track")
    public boolean openMmsNetTrack;

    @SerializedName("toggle_use_simplify_view")
    public boolean toggleUseSimplifyView;

    @SerializedName("toggle_view_set_tag")
    public boolean toggleViewSetTag;

    @SerializedName("toggle_use_surface_view")
    public int isUseSurfaceView;

    @SerializedName("mms_report_abtest_array")
    public String[] reportABTestArray;

    @SerializedName("autoplay_msg_interval")
    public int autoplayMsgInterval;

    @SerializedName("mms_sdk_type")
    public Map<String, Integer> playerTypeTable;

    @SerializedName("mime_table")
    public Map<String, String> mimeTable;

    @SerializedName("use_restrict_and_check")
    public boolean isUseRestrictAndCheck;

    @SerializedName("replace_domain_list")
    public List<String> viewSizeDomainList;

    @SerializedName("typeId_and_mmsdata_param_deprecated")
    public boolean disableTypeIdAndMmsData = false;

    @SerializedName("disable_surface")
    public List<Integer> disableSurfaceViewList;

    @SerializedName("use_80007_first_frame")
    public boolean useCoreFirstFrame = false;

    @SerializedName("ipv6_correction_table")
    public Map<String, String[]> mIPV6CorrectionTable;

    /**
     * Explicit default, so this flag stays true unless the JSON sets track_view_wh to false; the
     * two initialized flags above start false either way.
     */
    @SerializedName("track_view_wh")
    public boolean enableTrackViewWH = true;

    /**
     * Non-static inner class for the two limits under cache_size_limit; it has its own perfEntry
     * field, so its toString id 1 is separate from the outer class's id 1.
     */
    @Keep
    public class CacheSizeConfigModel implements Serializable {
        public static IAFz3z perfEntry;

        @SerializedName("cache_size")
        public int maxCacheSize;

        @SerializedName("fragment_size")
        public int maxFragmentSize;

        @Override
        public String toString() {
            IAFz3z perfEntry = CacheSizeConfigModel.perfEntry;
            if (perfEntry != null) {
                Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], String.class);
                if ((Boolean) perfResult[0]) {
                    return (String) perfResult[1];
                }
            }
            return "CacheSizeConfigModel{" +
                "maxCacheSize=" + maxCacheSize +
                ", maxFragmentSize=" + maxFragmentSize +
                '}';
        }
    }

    public AutoPlayControlModel[] getAutoPlayControlModels() {
        IAFz3z perfEntry = MmsPlayerConfigModel.perfEntry;
        if (perfEntry != null) {
            // The helper returns an Object array: slot 0 is a Boolean saying whether the hook
            // handled the call, slot 1 the value to return in that case.
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0],
                    AutoPlayControlModel[].class);
            if ((Boolean) perfResult[0]) {
                return (AutoPlayControlModel[]) perfResult[1];
            }
        }
        // Without a playback_control_config object in the JSON this field stays null, so callers
        // of these getters must handle a null array.
        if (playBackControlConfigModel != null) {
            return playBackControlConfigModel.getAutoPlayControlModels();
        }
        return null;
    }

    public CheckConfig[] getCheckConfigs() {
        // Here the hook check is split in two: on decides whether the hook applies, then perf
        // fetches the value, both with id 2 and the same argument list.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], CheckConfig[].class)) {
            return (CheckConfig[]) ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0],
                    CheckConfig[].class);
        }
        if (playBackControlConfigModel != null) {
            return playBackControlConfigModel.getCheckConfigs();
        }
        return null;
    }

    public PlayerPoolConfig getPlayerPoolConfig() {
        // This variant gets the handled flag and the result back as one object with on and result
        // fields instead of an Object array.
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], PlayerPoolConfig.class);
        if (model.on) {
            return (PlayerPoolConfig) model.result;
        }
        if (playBackControlConfigModel != null) {
            // Strategy 2 selects the primary pool config; strategy 1 or the fallback switch selects the alternative one
            int playerPoolStrategy = MmsConfigUtil.getInt("mms_player_pool_strategy_android", -1);
            if (playerPoolStrategy == 2) {
                return playBackControlConfigModel.getPlayerPoolConfig();
            } else if (playerPoolStrategy == 1 || MmsConfigUtil.isPlayerPoolEnabled()) {
                return playBackControlConfigModel.getPlayerPoolConfig1();
            }
        }
        return null;
    }

    public RestrictConfig[] getRestrictConfigs() {
        IAFz3z perfEntry = MmsPlayerConfigModel.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0],
                    RestrictConfig[].class);
            if ((Boolean) perfResult[0]) {
                return (RestrictConfig[]) perfResult[1];
            }
        }
        if (playBackControlConfigModel != null) {
            // Same delegation as the other getters, reached when hook id 4 does not handle the
            // call.
            return playBackControlConfigModel.getRestrictConfigs();
        }
        return null;
    }

    @Override
    public String toString() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], String.class)) {
            return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], String.class);
        }
        // Prints only part of the state: viewSizeDomainList, disableSurfaceViewList and
        // mIPV6CorrectionTable are left out, cacheSizeLimit prints through its own toString, and
        // the String array goes through Arrays.toString so its elements appear instead of an
        // identity hash.
        return "MmsPlayerConfigModel{" +
            "playNonBlockOnCacheToggle=" + playNonBlockOnCacheToggle +
            ", enableLiveLogToggle=" + enableLiveLogToggle +
            ", cacheSizeLimit=" + cacheSizeLimit +
            ", validCacheSize=" + validCacheSize +
            ", toggleForMmsPlayer=" + toggleForMmsPlayer +
            ", closeOldReportToggle=" + closeOldReportToggle +
            ", disableSoftDecode=" + disableSoftDecode +
            ", openMmsNetTrack=" + openMmsNetTrack +
            ", shouldTrackSingleUrlEvent=" + shouldTrackSingleUrlEvent +
            ", toggleUseSimplifyView=" + toggleUseSimplifyView +
            ", toggleViewSetTag=" + toggleViewSetTag +
            ", isUseSurfaceView=" + isUseSurfaceView +
            ", isUseRestrictAndCheck=" + isUseRestrictAndCheck +
            ", autoplayMsgInterval=" + autoplayMsgInterval +
            ", disableTypeIdAndMmsData=" + disableTypeIdAndMmsData +
            ", playBackControlConfigModel=" + playBackControlConfigModel +
            ", reportABTestArray=" + Arrays.toString(reportABTestArray) +
            ", playerTypeTable=" + playerTypeTable +
            ", mimeTable=" + mimeTable +
            ", useCoreFirstFrame=" + useCoreFirstFrame +
            ", enableTrackViewWH=" + enableTrackViewWH +
            '}';
    }
}
