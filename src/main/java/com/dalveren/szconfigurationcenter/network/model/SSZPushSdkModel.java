/*
 * Holds push SDK settings (quality tiers, retry counts and intervals, speed test options, RTC
 * retry values and an Android extension string) behind final getters, plus one extension model
 * whose updates let a cloud value override local ones. The quality tiers are held as a list of
 * SSZQualityConfig.
 */
package com.dalveren.szconfigurationcenter.network.model;

import java.util.List;

public class SSZPushSdkModel {
    private List<SSZQualityConfig> quality_config;
    private int retry_times;
    private int retry_interval;
    private String extend_android;

    private boolean enable_speed_test;
    private String speedtest_url;
    private int speedtest_times;

    private int rtc_retry_times;
    private int rtc_retry_interval;

    /**
     * Records whether push_sdk_extend_model came from the cloud; only updateExtendModel changes
     * it.
     */
    private boolean isFromCloud = false;

    /**
     * A cloud model always replaces the stored one. A local model is dropped while a non-null
     * cloud model is held, and otherwise replaces it and clears the flag. Example: cloud A then
     * local B keeps A, but cloud null then local B stores B.
     */
    public final void updateExtendModel(SSZPushSdkExtendModel model, boolean isFromCloud) {

        if (isFromCloud) { // 云端配置优先级最高，一直更新
            this.push_sdk_extend_model = model;
            this.isFromCloud = true;
        } else {
            if (this.isFromCloud && this.push_sdk_extend_model != null) {
                // 取这个值在非云端配置时直接返回，不要再更新了，直到再次设置云端配置
                return;
            } else { // 云端配置未生效, 一直更新本地配置
                this.isFromCloud = false;
                this.push_sdk_extend_model = model;
            }
        }
    }

    private SSZPushSdkExtendModel push_sdk_extend_model;

    public final String getExtendAndroid(){
        return extend_android;
    }

    public final SSZPushSdkExtendModel getPushSdkExtendModel() {
        return push_sdk_extend_model;
    }

    public final List<SSZQualityConfig> getQualityConfig() {
        return quality_config;
    }

    public final int getRtcRetryTimes() {
        return rtc_retry_times;
    }

    public final int getRtcRetryInterval() {
        return rtc_retry_interval;
    }

    public final boolean isEnableSpeedTest() {
        return enable_speed_test;
    }

    public final String getSpeedtestUrl() {
        return speedtest_url;
    }

    public final int getSpeedtestTimes() {
        return speedtest_times;
    }
}
