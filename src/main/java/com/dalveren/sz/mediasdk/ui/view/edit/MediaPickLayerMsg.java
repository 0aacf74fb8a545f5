/*
 * Holds a container's width, height, left and top margins and a UI width and height as six ints,
 * and passes them between components as a Parcelable or Serializable. An instance can be built
 * empty (all zero), from the six values, or from a Parcel written by writeToParcel. The values
 * stay mutable through setters. The parcel write order and the Parcel constructor's read order
 * must stay identical.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MediaPickLayerMsg implements Parcelable, Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8148230323462034423L;
    private int containerWidth;
    private int containerHeight;
    private int containerLeftMargin;
    private int containerTopMargin;
    private int uiWidth;
    private int uiHeight;

    /**
     * Android looks this field up by name to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<MediaPickLayerMsg> CREATOR = new Creator<MediaPickLayerMsg>() {
        @Override
        public MediaPickLayerMsg createFromParcel(Parcel source) {
            return new MediaPickLayerMsg(source);
        }

        @Override
        public MediaPickLayerMsg[] newArray(int size) {
            return new MediaPickLayerMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. If one side alone
        // changes, for example by swapping the margins, the left margin comes back as the top
        // margin with no error.
        dest.writeInt(this.containerWidth);
        dest.writeInt(this.containerHeight);
        dest.writeInt(this.containerLeftMargin);
        dest.writeInt(this.containerTopMargin);
        dest.writeInt(this.uiWidth);
        dest.writeInt(this.uiHeight);
    }

    /**
     * Leaves all six values at 0 until the setters fill them in.
     */
    public MediaPickLayerMsg() {
    }

    /**
     * Reads in the same order writeToParcel wrote, from containerWidth through uiHeight.
     */
    public MediaPickLayerMsg(Parcel in) {
        this.containerWidth = in.readInt();
        this.containerHeight = in.readInt();
        this.containerLeftMargin = in.readInt();
        this.containerTopMargin = in.readInt();
        this.uiWidth = in.readInt();
        this.uiHeight = in.readInt();
    }

    /**
     * Arguments follow the parcel order. Because all six are ints, passing them in the wrong order
     * still compiles and silently stores them in the wrong fields.
     */
    public MediaPickLayerMsg(int containerWidth, int containerHeight, int containerLeftMargin, int containerTopMargin, int uiWidth, int uiHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.containerLeftMargin = containerLeftMargin;
        this.containerTopMargin = containerTopMargin;
        this.uiWidth = uiWidth;
        this.uiHeight = uiHeight;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public int getContainerLeftMargin() {
        return containerLeftMargin;
    }

    public int getContainerTopMargin() {
        return containerTopMargin;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getUiHeight() {
        return uiHeight;
    }

    public int getUiWidth() {
        return uiWidth;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public void setContainerLeftMargin(int containerLeftMargin) {
        this.containerLeftMargin = containerLeftMargin;
    }

    public void setContainerTopMargin(int containerTopMargin) {
        this.containerTopMargin = containerTopMargin;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setUiHeight(int uiHeight) {
        this.uiHeight = uiHeight;
    }

    public void setUiWidth(int uiWidth) {
        this.uiWidth = uiWidth;
    }
}
