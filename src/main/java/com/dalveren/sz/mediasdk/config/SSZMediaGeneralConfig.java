/*
 * Holds the general settings for a media session (business id, entry page and source, integration
 * and track types, folder name, fill mode, detection types and seller identity) and carries most
 * of them across a Parcel. Setters store values without checks, and only checkParams resets an
 * out-of-range integration or track type, so it belongs after the setters. The account type is
 * worked out on each call by comparing sellerUserID with the current user id read from the SDK
 * modules. passBizMap is not written to the parcel, so a copy read from one starts with an empty
 * map.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.b;

import androidx.annotation.Keep;
import androidx.core.a;

import com.dalveren.app.sdk.modules.AppModules;
import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class SSZMediaGeneralConfig implements Parcelable {

    public static final Creator<SSZMediaGeneralConfig> CREATOR = new Creator<SSZMediaGeneralConfig>() {
        @Override
        public SSZMediaGeneralConfig createFromParcel(Parcel parcel) {
            return new SSZMediaGeneralConfig(parcel);
        }

        @Override
        public SSZMediaGeneralConfig[] newArray(int i) {
            return new SSZMediaGeneralConfig[i];
        }
    };

    public static final String DEFAULT_BUSINESS_ID = "0";
    private String businessId = DEFAULT_BUSINESS_ID;
    private String RNSource = "";
    private String fromPage = "";
    private String fromSource = "";

    /**
     * Each page type is a separate bit, so types can be combined with OR; camera photo plus edit
     * photo is 0x1 | 0x4 = 5.
     */
    public static final int PAGE_TYPE_CAMERA_PHOTO = 0x1;
    public static final int PAGE_TYPE_CAMERA_VIDEO = 0x2;
    public static final int PAGE_TYPE_EDIT_PHOTO = 0x4;
    public static final int PAGE_TYPE_EDIT_VIDEO = 0x8;

    private int integrationType = 0;

    private String mediaFolderName = "ShopeeMedia";

    /**
     * Defaults to 0, the value SSZMediaFillModeType names STRETCH.
     */
    private int fillMode;

    private int itemDetectType = 0;

    private int productLigntnessDetectType = 0;

    private @SSZMediaTrackType
    int trackType = 1;

    private long sellerUserID;
    private String shopID;

    private HashMap<String, Serializable> passBizMap = new HashMap<>();

    public SSZMediaGeneralConfig() {
    }

    /**
     * An integrationType outside 0 to 2 is reset to 0 with a warning, so 5 or -1 becomes 0; a
     * trackType that SSZTrackTypeUtils.isValid rejects is reset to 1 without a warning.
     */
    public void checkParams() {
        // integrationType 有效值判断
        a.i(b.b("SSZMediaGeneralConfig-checkParams: integrationType = ").append(integrationType)
                .append(" trackType = "), trackType, "media_sdk");
        if (integrationType < 0 || integrationType >= 3) {
            integrationType = 0;
            Logger2.warn("media_sdk", "integrationType参数有误，已调整为0");
        }
        if (!SSZTrackTypeUtils.isValid(trackType)) {
            trackType = 1;
        }
    }

    /**
     * Returns 2 for a to-B account and 1 otherwise.
     */
    public int getAccountType() {
        return isToBAccountType() ? 2 : 1;
    }

    /**
     * True only when a seller id above 0 is set and differs from the current user: seller 42 with
     * user 7 gives true, and seller 0 gives false whatever the user. Seller 42 with no user info,
     * and so user id 0, also gives true.
     */
    public boolean isToBAccountType() {
        return sellerUserID > 0 && getUserID() != sellerUserID;
    }

    /** Whether the user has a shop of their own to sell from. */
    public boolean checkIsSeller() {
        return !getShopID().isEmpty();
    }

    /**
     * Replaces a null shop id with an empty string and stores it, so checkIsSeller never sees
     * null; this also covers a null shop id restored from a parcel.
     */
    public String getShopID() {
        if (shopID == null) {
            shopID = "";
        }
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public long getSellerUserID() {
        return sellerUserID;
    }

    public void setSellerUserID(long sellerUserID) {
        this.sellerUserID = sellerUserID;
    }

    /**
     * Returns 0 when the SDK modules or their user info are not set; otherwise the user info must
     * be an AppModules instance for the cast to succeed.
     */
    public long getUserID() {
        SdkModules modules = Sdk.modules;
        if (modules != null) {
            UserInfo2 userInfo = modules.userInfo;
            if (userInfo != null) {
                return ((AppModules) userInfo).getUserInfo().userId;
            }
        }
        return 0L;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getFillMode() {
        return fillMode;
    }

    public String getMediaFolderName() {
        return mediaFolderName;
    }

    public int getIntegrationType() {
        return integrationType;
    }

    public void setItemDetectType(int itemDetectType) {
        this.itemDetectType = itemDetectType;
    }

    public int getItemDetectType() {
        return itemDetectType;
    }

    public int getProductLigntnessDetectType() {
        return productLigntnessDetectType;
    }

    public void setProductLigntnessDetectType(int productLigntnessDetectType) {
        this.productLigntnessDetectType = productLigntnessDetectType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * @param integrationType integrationType 拍摄参数控制 0:拍摄和相册都存在 1：只要使用拍摄功能 2：直接打开相册
     */
    public void setIntegrationType(int integrationType) {
        this.integrationType = integrationType;
    }

    public void setMediaFolderName(String mediaFolderName) {
        this.mediaFolderName = mediaFolderName;
    }

    /**
     * 设置填充方式
     */
    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public String getRNSource() {
        return RNSource;
    }

    public void setRNSource(String RNSource) {
        this.RNSource = RNSource;
    }

    /**
     * @param fromPage 设置拍摄视频功能来自的具体页面
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getFromPage() {
        return fromPage;
    }

    /**
     * @param fromSource 设置拍摄视频功能来自的具体来源入口
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getFromSource() {
        return fromSource;
    }

    /**
     * 获取拍摄备用数据信息
     */
    public HashMap<String, Serializable> getPassBizMap() {
        return passBizMap;
    }

    /**
     * 设置额外信息
     *
     * @param passBizMap passBizMap
     */
    public void setPassBizMap(HashMap<String, Serializable> passBizMap) {
        if (passBizMap != null) {
            this.passBizMap = passBizMap;
        }
    }

    public @SSZMediaTrackType
    int getTrackType() {
        return trackType;
    }

    public void setTrackType(@SSZMediaTrackType int trackType) {
        this.trackType = trackType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(businessId);
        parcel.writeInt(integrationType);
        parcel.writeString(mediaFolderName);
        parcel.writeInt(fillMode);
        parcel.writeInt(trackType);
        parcel.writeString(fromPage);
        parcel.writeString(fromSource);
        parcel.writeInt(itemDetectType);
        parcel.writeString(RNSource);
        parcel.writeInt(productLigntnessDetectType);
        parcel.writeLong(sellerUserID);
        parcel.writeString(shopID);
    }

    /**
     * Reads in the write order; fields that are not read, such as passBizMap, keep their
     * initializer values.
     */
    public SSZMediaGeneralConfig(Parcel in) {
        businessId = in.readString();
        integrationType = in.readInt();
        mediaFolderName = in.readString();
        fillMode = in.readInt();
        trackType = in.readInt();
        fromPage = in.readString();
        fromSource = in.readString();
        itemDetectType = in.readInt();
        RNSource = in.readString();
        productLigntnessDetectType = in.readInt();
        sellerUserID = in.readLong();
        shopID = in.readString();
    }
}
