/*
 * Describes one draft for the draft box's callers, and can travel in an Intent or Bundle as a
 * Parcelable. The owner, job, cover and shop are fixed by the constructor. index, draftId,
 * updateTime, draftType and modelType are set afterwards through setters. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, because a Parcel
 * carries no field names.
 */
package com.dalveren.sz.mediasdk.draftbox.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * One draft as the draft box's callers see it: whose it is (user, business, shop), the media job it
 * saves, its cover and where it stands in the list.
 */
@Keep
public class SSZMediaDraftBoxModel implements Parcelable {
    private final String userId;
    private final String businessId;
    private final String jobId;
    private final String coverLocalPath;
    private final String shopId;
    private int index;
    /**
     * May stay null. In that case DraftModelUtils.saveDraftModel builds the id from jobId, index
     * and draftType: job "j1" with index 2 and draftType 1 gives "j1_2_1".
     */
    private String draftId;
    private long updateTime;
    private int draftType;
    private int modelType;

    public SSZMediaDraftBoxModel(String userId, String businessId, String jobId, String coverLocalPath, String shopId) {
        this.userId = userId;
        this.businessId = businessId;
        this.jobId = jobId;
        this.coverLocalPath = coverLocalPath;
        // A null shop becomes an empty string, so getShopId never returns null. For example,
        // ("u1", "b1", "j1", null, null) stores an empty shopId, while coverLocalPath stays null.
        this.shopId = shopId == null ? "" : shopId;
    }

    protected SSZMediaDraftBoxModel(Parcel in) {
        // The first five reads go to the public constructor in writeToParcel's order: user,
        // business, job, cover path, shop. The remaining reads must follow the same order as the
        // writes that come after them.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        index = in.readInt();
        draftId = in.readString();
        updateTime = in.readLong();
        draftType = in.readInt();
        modelType = in.readInt();
    }

    /** A draft belongs to a user, a business and a job; the shop may be empty. */
    public boolean isVaild() {
        // TextUtils.isEmpty treats null and empty the same way, so both fail. The cover path and
        // the shop are not checked.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(jobId);
    }

    public String getUserId() {
        return userId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public String getShopId() {
        return shopId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five constructor strings, then index, draftId, updateTime, draftType and
        // modelType. A new field has to be added at the matching position in the Parcel
        // constructor.
        dest.writeString(userId);
        dest.writeString(businessId);
        dest.writeString(jobId);
        dest.writeString(coverLocalPath);
        dest.writeString(shopId);
        dest.writeInt(index);
        dest.writeString(draftId);
        dest.writeLong(updateTime);
        dest.writeInt(draftType);
        dest.writeInt(modelType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery looks this static field up by name to rebuild the object. newArray
     * supplies typed arrays for reads of whole arrays.
     */
    public static final Creator<SSZMediaDraftBoxModel> CREATOR = new Creator<SSZMediaDraftBoxModel>() {
        @Override
        public SSZMediaDraftBoxModel createFromParcel(Parcel in) {
            return new SSZMediaDraftBoxModel(in);
        }

        @Override
        public SSZMediaDraftBoxModel[] newArray(int size) {
            return new SSZMediaDraftBoxModel[size];
        }
    };
}
