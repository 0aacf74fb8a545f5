/*
 * Describes one transition effect: a model that supplies its id, name, cover URL and archive URL,
 * plus the local folder where its files sit, a tab id and an integer state. The two path methods
 * ask PreloadTask to match a resolution subfolder under effectPath for the given screen size, and
 * fall back to effectPath itself when nothing matches. Like the data wrapper, it travels both by
 * Parcel and by Java serialization, with the model written as a nested parcelable.
 */
package com.dalveren.sz.mediasdk.effects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalveren.live.livewrapper.datastore.StringHelper;
import com.dalveren.sz.mediasdk.data.SSZTransitionEffectModel;
import com.dalveren.sz.mediasdk.mediautils.utils.PreloadTask;

import java.io.File;
import java.io.Serializable;

/**
 * 转场动效数据模型
 */
@Keep
public class SSZTransitionEffectEntity implements Parcelable, Serializable {
    public static final Creator<SSZTransitionEffectEntity> CREATOR = new Creator<SSZTransitionEffectEntity>() {
        @Override
        public SSZTransitionEffectEntity createFromParcel(Parcel source) {
            return new SSZTransitionEffectEntity(source);
        }

        @Override
        public SSZTransitionEffectEntity[] newArray(int size) {
            return new SSZTransitionEffectEntity[size];
        }
    };
    private static final long serialVersionUID = 8810314013011621986L;
    private int state;
    //动效路径，例如：xx/xx/jj
    private String effectPath;
    private String tabId;
    private SSZTransitionEffectModel transitionEffectModel;

    /**
     * Sets only the model; effectPath, tabId and state stay unset until their setters run.
     */
    public SSZTransitionEffectEntity(SSZTransitionEffectModel transitionEffectModel) {
        this.transitionEffectModel = transitionEffectModel;
    }

    /**
     * 获取当前转场动画json路径，动态匹配分辨率版本
     */
    public String getEffectJsonPath(int screenWidth, int screenHeight) {
        String resolution = "";
        // Example: effectPath "a/b" with a matched subfolder "r1" gives "a/b/r1/data.json"; with
        // no match, or a match whose path is empty, it gives "a/b/data.json".
        PreloadTask.Result result = PreloadTask.matchResolution(screenWidth, screenHeight, effectPath);
        if (result != null) {
            resolution = result.path;
        }

        return !TextUtils.isEmpty(resolution) ? (effectPath + File.separator + resolution + File.separator + "data.json") : (effectPath + File.separator + "data.json");
    }

    /**
     * 获取当前转场动效的真实路径，动态匹配分辨率版本
     */
    public String getEffectResPath(int screenWidth, int screenHeight) {
        String resolution = "";
        // Same matching as getEffectJsonPath, but it returns the folder itself: "a/b/r1", or just
        // "a/b" when no subfolder applies.
        PreloadTask.Result result = PreloadTask.matchResolution(screenWidth, screenHeight, effectPath);
        if (result != null) {
            resolution = result.path;
        }
        return StringHelper.isEmpty(resolution) ? effectPath : effectPath + File.separator + resolution;

    }

    /**
     * Like getName and getImageUrl, this delegates to the model without a null check, so the
     * entity must hold a model before any of them is called.
     */
    public String getEffectId() {
        return transitionEffectModel.getEffectId();
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public SSZTransitionEffectModel getTransitionEffectModel() {
        return transitionEffectModel;
    }

    public void setTransitionEffectModel(SSZTransitionEffectModel transitionEffectModel) {
        this.transitionEffectModel = transitionEffectModel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return transitionEffectModel.getEffectName();
    }

    public String getImageUrl() {
        return transitionEffectModel.getEffectCoverUrl();
    }

    /**
     * The field order must match writeToParcel: state, effectPath, tabId, then the nested model.
     */
    public SSZTransitionEffectEntity(Parcel in) {
        this.state = in.readInt();
        this.effectPath = in.readString();
        this.tabId = in.readString();
        this.transitionEffectModel = in.readParcelable(SSZTransitionEffectModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        String fileName = "";
        // Takes the text after the last slash of the archive URL, e.g. "x/y/z.zip" gives "z.zip";
        // a URL with no slash, or one that ends in a slash, yields an empty name.
        if (transitionEffectModel.getEffectZipUrl().contains("/")) {
            fileName = transitionEffectModel.getEffectZipUrl().substring(transitionEffectModel.getEffectZipUrl().lastIndexOf("/") + 1);
        }
        return fileName;
    }

    @Override
    public String toString() {
        return "SSZTransitionEffectEntity{" +
                "state=" + state +
                ", effectPath='" + effectPath + '\'' +
                ", tabId='" + tabId + '\'' +
                ", transitionEffectModel=" + transitionEffectModel +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is what the Parcel constructor reads back; keep the two in step.
        dest.writeInt(this.state);
        dest.writeString(this.effectPath);
        dest.writeString(this.tabId);
        dest.writeParcelable(this.transitionEffectModel, flags);
    }
}
