/*
 * Plain holder of the values a tracking header needs, filled in two stages.
 * Builder.useDefaultData() reads the device model, OS release, locale country and http.agent user
 * agent. Setters then let the caller change uid, SDK version and type, A/B test, data source,
 * business and multi-CDN.
 */
package com.dalveren.livetechsdk.trackreport.setting;

import android.os.Build;

import com.dalveren.livetechsdk.trackreport.util.DeviceUtil;

import java.util.Locale;

/**
 * The user, device and SDK fields written into every live tech tracking header. Built with
 * {@code new Builder().useDefaultData().build()}, which fills what the device tells; the player sets
 * the uid, SDK type and version, business and A/B test later.
 */
public class SZTrackingSettings {
    /**
     * Numeric fields start at 0 and multiCdn at false until a setter runs.
     */
    private long uid;
    /**
     * String fields start empty, so a getter returns null only if a setter was handed null.
     */
    private String clientIp = "";
    private String clientVersion = "";
    private String country = "";
    private String deviceId = "";
    private String deviceModel = "";
    private int os;
    private String osVersion = "";
    private String sdkVersion = "";
    private String userAgent = "";
    private int sdkType;
    private String abTest = "";
    private int dataSourceSource;
    private int biz;
    private boolean multiCdn;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getClientIp() { return clientIp; }
    public String getClientVersion() { return clientVersion; }
    public String getCountry() { return country; }
    public String getDeviceId() { return deviceId; }
    public String getDeviceModel() { return deviceModel; }
    public int getOs() { return os; }
    public String getOsVersion() { return osVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getUserAgent() { return userAgent; }
    public int getSdkType() { return sdkType; }
    public void setSdkType(int sdkType) { this.sdkType = sdkType; }
    public String getAbTest() { return abTest; }
    public void setAbTest(String abTest) { this.abTest = abTest; }
    public int getDataSourceSource() { return dataSourceSource; }
    public void setDataSourceSource(int dataSourceSource) { this.dataSourceSource = dataSourceSource; }
    public int getBiz() { return biz; }
    public void setBiz(int biz) { this.biz = biz; }
    public boolean isMultiCdn() { return multiCdn; }
    public void setMultiCdn(boolean multiCdn) { this.multiCdn = multiCdn; }

    public static class Builder {
        /**
         * The builder owns a single instance from the start, and every call fills that same
         * object.
         */
        private final SZTrackingSettings settings = new SZTrackingSettings();

        public Builder useDefaultData() {
            settings.deviceModel = DeviceUtil.getDeviceModel();
            // String.valueOf turns a null release into the text "null" rather than null.
            settings.osVersion = String.valueOf(Build.VERSION.RELEASE);
            // getCountry() can be empty when the default locale has no country.
            settings.country = Locale.getDefault().getCountry();
            String agent = System.getProperty("http.agent");
            // A missing http.agent property is stored as an empty string, keeping the field
            // non-null.
            settings.userAgent = agent != null ? agent : "";
            return this;
        }

        public SZTrackingSettings build() {
            // Returns the builder's own instance rather than a copy, so calling build twice gives
            // the same object, and later builder calls change settings already handed out.
            return settings;
        }
    }
}
