/*
 * Holds one sticker's placement and state: pivot as a share of the container size, scale, angle,
 * stacking depth and sizes, plus counters of how often it was moved, turned or resized. It is
 * identified by a random objectId that drives equals and hashCode, and it can be saved by Java
 * serialization or as a Parcel. bindComponent ties it to a StickerComponent and triggers that
 * component's bindVm; notifyChanged later rebinds, and the view helpers forward to the component's
 * sticker view while one is bound. release drops the link.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.sticker.framwork.common.component.StickerComponentHolder;

import java.io.Serializable;
import java.util.UUID;

@Keep
public class StickerVm implements Serializable, Parcelable {

    private static final long serialVersionUID = 362498820763181260L;

    /**
     * Zero marks fix_scale as not yet set; the constructor starts it there.
     */
    public static final float UN_SET = 0F;

    private static final String TAG = "StickerVm";

    /**
     * Transient, so a deserialized model has no component until bindComponent or restoreTransient
     * sets one. Every use casts it to StickerComponent.
     */
    private transient StickerComponentHolder<StickerVm> component;
    /**
     * Each new model gets a fresh id; a parcelled copy reads the stored id back, so it stays equal
     * to its source.
     */
    public String objectId = UUID.randomUUID().toString();
    public String id;
    public int type;
    public int minorType;
    public float pivotXPos;
    public float pivotYPos;
    public float scale;
    public float fix_scale;
    public float preciseAngle;
    public int angle;
    public float tranZ;

    public transient boolean addFromDraft;

    @StickerVmVersion
    public int stickerVersion = StickerVmVersion.VERSION_V1;

    public int containerWidth;
    public int containerHeight;

    public int measuredWidth;
    public int measuredHeight;

    public int uiWidth;
    public int uiHeight;
    public int halfUiWidth;
    public int halfUiHeight;
    public boolean controlVisibile;
    public boolean hasInit;
    public boolean needAccumulate = true;
    public int accumulate;
    public int defaultVisibile;
    public float inContainerScale = 1.0f;
    public boolean isUploadSticker;
    /**
     * Transient and so null after Java deserialization; getRectInfo recreates it.
     */
    private transient double[] rectInfo = new double[4];
    public transient boolean hideSticker;
    public long touchDownTime;
    public long touchUpTime;
    public int listPosition;
    public String coverCachePath;
    public boolean needUpdateUpTime;
    public boolean filterDeleteUpdate;
    public double clipEnd;
    public int entityIndex = -1;
    /**
     * Also null after Java deserialization, which is why updateMoveTime checks it.
     */
    public transient TouchState touchStickerVmState = new TouchState();
    public transient int moveTime;
    public transient int rotateTime;
    public transient int resizeTime;

    /**
     * New models start centred at pivot (0.5, 0.5), unrotated, at scale 1 and with defaultVisibile
     * GONE; the Parcel constructor skips these defaults and takes stored values instead.
     */
    public StickerVm() {
        setPivotXPos(0.5f);
        setPivotYPos(0.5f);
        setPreciseAngle(0.0f);
        setAngle(0);
        setScale(1f);
        fix_scale = UN_SET;
        defaultVisibile = View.GONE;
    }

    /**
     * The component must be a StickerComponent. The link is stored before bindVm runs, which calls
     * onVmChanged and subscribes to the bus.
     */
    public void bindComponent(StickerComponentHolder<StickerVm> component) {
        Logger2.log(TAG, "#bindComponent " + this);
        this.component = component;
        ((StickerComponent) component).bindVm(this);
    }

    public float getPreciseAngle() {
        return preciseAngle;
    }

    public void setPreciseAngle(float preciseAngle) {
        this.preciseAngle = preciseAngle;
    }

    public int getType() {
        return type;
    }

    public int getMinorType() {
        return minorType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinorType(int type) {
        this.minorType = type;
    }

    public float getPivotXPos() {
        return pivotXPos;
    }

    public void setPivotXPos(float pivotXPos) {
        this.pivotXPos = pivotXPos;
    }

    public float getPivotYPos() {
        return pivotYPos;
    }

    public void setPivotYPos(float pivotYPos) {
        this.pivotYPos = pivotYPos;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getFix_scale() {
        return fix_scale;
    }

    public void setFix_scale(float fix_scale) {
        this.fix_scale = fix_scale;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Besides storing the value, a bound view gets it at once as its translation Z.
     */
    public void setTranZ(float tranZ) {
        this.tranZ = tranZ;
        if (component != null && ((StickerComponent) component).stickerView != null) {
            ViewCompat.setTranslationZ(((StickerComponent) component).stickerView, tranZ);
        }
    }

    public float getTranZ() {
        return tranZ;
    }

    public StickerComponentHolder<StickerVm> getComponent() {
        return component;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getUiWidth() {
        return uiWidth;
    }

    public void setUiWidth(int uiWidth) {
        this.uiWidth = uiWidth;
    }

    public int getUiHeight() {
        return uiHeight;
    }

    public void setUiHeight(int uiHeight) {
        this.uiHeight = uiHeight;
    }

    public int getHalfUiWidth() {
        return halfUiWidth;
    }

    public void setHalfUiWidth(int halfUiWidth) {
        this.halfUiWidth = halfUiWidth;
    }

    public int getHalfUiHeight() {
        return halfUiHeight;
    }

    public void setHalfUiHeight(int halfUiHeight) {
        this.halfUiHeight = halfUiHeight;
    }

    public int getAccumulate() {
        return accumulate;
    }

    public void setAccumulate(int accumulate) {
        this.accumulate = accumulate;
    }

    /**
     * One array is reused, so each call overwrites the array returned before; callers that keep
     * values must copy them. Slot 3 takes the integer angle only when it is nonzero and
     * preciseAngle is exactly 0: angle 30 with preciseAngle 0 gives 30, while angle 30 with
     * preciseAngle 30.5 gives 30.5.
     */
    public double[] getRectInfo() {
        if (rectInfo == null) {
            rectInfo = new double[4];
        }
        rectInfo[0] = pivotXPos;
        rectInfo[1] = pivotYPos;
        rectInfo[2] = scale;
        if (angle != 0 && preciseAngle == 0.0f) {
            rectInfo[3] = angle;
        } else {
            rectInfo[3] = preciseAngle;
        }

        return rectInfo;
    }

    /**
     * Null when no component is bound, or when the bound one has not built its view.
     */
    public View getStickerView() {
        if (component != null) {
            return ((StickerComponent) component).stickerView;
        }
        return null;
    }

    public void setVisibility(int visibility) {
        if (component != null && ((StickerComponent) component).stickerView != null) {
            ((StickerComponent) component).stickerView.setVisibility(visibility);
        }
    }

    public boolean isComponentV2() {
        if (component == null) {
            return false;
        }
        return component.isComponentV2();
    }

    /**
     * Copies only the component link from the other model; every other field of this model stays
     * as it is.
     */
    public void restoreTransient(StickerVm vm) {
        component = vm.component;
    }

    /**
     * Does nothing while unbound; otherwise the component reruns bindVm, which calls onVmChanged
     * and replaces its bus subscription.
     */
    public void notifyChanged() {
        if (component != null) {
            Logger2.log(TAG, "#notifyChanged " + this);
            ((StickerComponent) component).bindVm(this);
        }
    }

    /**
     * Only a bound component with a view is removed; the component link stays until release.
     */
    public void removeFromContainer(com.dalveren.sz.mediasdk.sticker.StickerContainer container, boolean clearCache) {
        if (component != null && ((StickerComponent) component).stickerView != null) {
            Logger2.log(TAG, "#removeFromContainer " + this);
            container.removeStickerView(((StickerComponent) component).stickerView, this, clearCache);
        }
    }

    public void release() {
        component = null;
    }

    /**
     * Compares against the touchStickerVmState snapshot and adds at most one to each counter per
     * call. A pivot move counts from 0.01 of the container: 0.50 to 0.505 is ignored, 0.50 to 0.52
     * counts. Scale and integer angle count on any difference.
     */
    public void updateMoveTime() {
        if (touchStickerVmState != null) {
            if (Math.abs(pivotXPos - touchStickerVmState.pivotX) >= 0.01 ||
                    Math.abs(pivotYPos - touchStickerVmState.pivotY) >= 0.01) {
                moveTime += 1;
            }
            if (scale != touchStickerVmState.scale) {
                resizeTime += 1;
            }
            if (angle != touchStickerVmState.angle) {
                rotateTime += 1;
            }
        }
    }

    /**
     * True if any counter is above zero since the last resetMoveTime.
     */
    public boolean hasStickerMove() {
        return (moveTime > 0 || rotateTime > 0 || resizeTime > 0);
    }

    public void resetMoveTime() {
        moveTime = 0;
        rotateTime = 0;
        resizeTime = 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "StickerVm{" +
                "objectId=" + objectId +
                ", pivotXPos=" + pivotXPos +
                ", pivotYPos=" + pivotYPos +
                ", scale=" + scale +
                ", fix_scale=" + fix_scale +
                ", preciseAngle=" + preciseAngle +
                ", angle=" + angle +
                ", tranZ=" + tranZ +
                ", component=" + component +
                '}';
    }

    /**
     * Equality rests on objectId alone, so two models with different positions but the same id are
     * equal and hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof StickerVm)) {
            return false;
        } else {
            StickerVm sticker = (StickerVm) obj;
            return objectId.equals(sticker.objectId);
        }
    }

    @Override
    public int hashCode() {
        return objectId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in exactly the
     * same order; a new field must go at the same place in both. Fields not written, such as
     * stickerVersion, listPosition and the touch times, come back at their initial values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(minorType);
        dest.writeFloat(pivotXPos);
        dest.writeFloat(pivotYPos);
        dest.writeFloat(scale);
        dest.writeFloat(fix_scale);
        dest.writeInt(angle);
        dest.writeFloat(tranZ);
        dest.writeInt(measuredWidth);
        dest.writeInt(measuredHeight);
        dest.writeInt(uiHeight);
        dest.writeInt(uiWidth);
        dest.writeInt(containerWidth);
        dest.writeInt(containerHeight);
        dest.writeInt(halfUiHeight);
        dest.writeInt(halfUiWidth);
        dest.writeByte((byte) (controlVisibile ? 1 : 0));
        dest.writeInt(defaultVisibile);
        dest.writeByte((byte) (hasInit ? 1 : 0));
        dest.writeByte((byte) (needAccumulate ? 1 : 0));
        dest.writeInt(accumulate);
        dest.writeString(coverCachePath);
        dest.writeFloat(preciseAngle);
    }

    /**
     * Field initializers still run first, so objectId and needAccumulate get their initial values
     * and are then overwritten here.
     */
    public StickerVm(Parcel in) {
        objectId = in.readString();
        id = in.readString();
        type = in.readInt();
        minorType = in.readInt();
        pivotXPos = in.readFloat();
        pivotYPos = in.readFloat();
        scale = in.readFloat();
        fix_scale = in.readFloat();
        angle = in.readInt();
        tranZ = in.readFloat();
        measuredWidth = in.readInt();
        measuredHeight = in.readInt();
        uiHeight = in.readInt();
        uiWidth = in.readInt();
        containerWidth = in.readInt();
        containerHeight = in.readInt();
        halfUiHeight = in.readInt();
        halfUiWidth = in.readInt();
        controlVisibile = in.readByte() != 0;
        defaultVisibile = in.readInt();
        hasInit = in.readByte() != 0;
        needAccumulate = in.readByte() != 0;
        accumulate = in.readInt();
        coverCachePath = in.readString();
        preciseAngle = in.readFloat();
    }

    /**
     * Lets Parcel-based APIs rebuild a StickerVm through the Parcel constructor.
     */
    public static final Creator<StickerVm> CREATOR
            = new Creator<StickerVm>() {
        public StickerVm createFromParcel(Parcel in) {
            return new StickerVm(in);
        }

        public StickerVm[] newArray(int size) {
            return new StickerVm[size];
        }
    };
}
