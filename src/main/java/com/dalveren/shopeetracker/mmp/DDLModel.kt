/*
 * Builds the JSON request body for the DDL request: each serialized field is captured once, at
 * construction, from the tracker's TrackingMeta, the optional config, DeviceInfoManager,
 * SessionManager and NetworkUtils, plus the caller's install id and data map.
 */
package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.bimodel.TrackingMeta
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NetworkUtils

internal class DDLModel constructor(actionInstallId: String, ddlData: Map<String, Any>) {
    /**
     * Transient on the delegate keeps Gson from serializing the lazy holder, so only the annotated
     * value fields reach the JSON.
     */
    @delegate:Transient
    private val meta: TrackingMeta by lazy { ShopeeTracker.getInstance().trackingMeta }
    @delegate:Transient
    private val config: ShopeeTrackerConfigInterface? by lazy { ShopeeTracker.getInstance().configInstance }

    /**
     * Field initializers run in declaration order, so meta and config are first resolved here,
     * while the object is being constructed.
     */
    @SerializedName("advertising_id")
    private val advertising_id = meta.advertising_id
    @SerializedName("action_install_id")
    private val action_install_id = actionInstallId
    @SerializedName("app_id")
    private val app_id = meta.appId
    @SerializedName("app_version")
    private val app_version = meta.app_version
    @SerializedName("brand")
    private val brand = DeviceInfoManager.getBrand()
    @SerializedName("country")
    private val country = meta.locale
    @SerializedName("deviceid")
    private val deviceid = meta.finger_print
    @SerializedName("de_device_id")
    private val de_device_id = DeviceInfoManager.fingerPrint
    /**
     * The time of building the model, not the time the request is actually sent.
     */
    @SerializedName("event_timestamp")
    private val event_timestamp = System.currentTimeMillis()
    @SerializedName("model")
    private val model = DeviceInfoManager.getModel()
    @SerializedName("os")
    private val os = "Android"
    @SerializedName("os_version")
    private val os_version = DeviceInfoManager.getAndroidVersion()
    @SerializedName("platform")
    private val platform = meta.platform
    /**
     * Null whenever the tracker has no config instance; the same holds for userid and dfp_sps.
     */
    @SerializedName("rn_version")
    private val rn_version = config?.getRNVersion()
    @SerializedName("sdk_version")
    private val sdk_version = "4.6.2"
    @SerializedName("session_id")
    private val session_id = SessionManager.getSessionId()
    @SerializedName("wifi")
    private val wifi = NetworkUtils.isWiFiNetwork()
    @SerializedName("userid")
    private val userid = config?.getUserId()
    @SerializedName("dfp_sps")
    private val dfp_sps = config?.getFingerPrint()
    /**
     * Already contains the google_ddl, meta_ddl, google_click_timestamp and meta_install_referrer
     * entries that DDLUtil.sendDDL merges in.
     */
    @SerializedName("data")
    private val data = ddlData
}
