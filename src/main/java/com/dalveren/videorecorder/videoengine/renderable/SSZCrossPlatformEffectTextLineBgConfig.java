/*
 * Value object for the background drawn behind a line of text: type, height ratio, paddings, ARGB
 * color, vertical alignment, skew, an optional image path with a nine-patch flag, and a pixel
 * ratio. It travels by Java serialization or by Android Parcel. Parcel data is read by position,
 * so writeToParcel and the Parcel constructor must list the same fields in the same order and with
 * the same types.
 */
package com.dalveren.videorecorder.videoengine.renderable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SSZCrossPlatformEffectTextLineBgConfig implements Serializable, Parcelable {
    /**
     * Must change if the serialized fields change in an incompatible way, or older streams will
     * deserialize into the wrong layout.
     */
    private static final long serialVersionUID = 1L;

    public int type = 0;
    public double heightRatio = 0d;
    public double lineLeftPadding = 0d;
    public double lineRightPadding = 0d;
    /**
     * Default is opaque black, with 0xFF as the alpha byte.
     */
    public int color = 0xFF000000;
    public int lineVerticalAlign = 0;
    public double parallelSkew = 0d;
    public String bgFilePath = null;
    public boolean isNinePatch = false;
    public int pixelRatio = 0;

    @Override
    public final String toString() {
        return "SSZCrossPlatformEffectTextLineBgConfig{" +
                "type=" + type +
                ", heightRatio=" + heightRatio +
                ", lineLeftPadding=" + lineLeftPadding +
                ", lineRightPadding=" + lineRightPadding +
                ", color=" + color +
                ", lineVerticalAlign=" + lineVerticalAlign +
                ", parallelSkew=" + parallelSkew +
                ", bgFilePath='" + bgFilePath + '\'' +
                ", isNinePatch=" + isNinePatch +
                ", pixelRatio=" + pixelRatio +
                '}';
    }

    public SSZCrossPlatformEffectTextLineBgConfig() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeDouble(this.heightRatio);
        dest.writeDouble(this.lineLeftPadding);
        dest.writeDouble(this.lineRightPadding);
        dest.writeInt(this.color);
        dest.writeInt(this.lineVerticalAlign);
        dest.writeDouble(this.parallelSkew);
        // Parcel strings may be null, so an unset path round-trips as null.
        dest.writeString(this.bgFilePath);
        // Parcel has no boolean field here, so the flag is stored as a byte and any nonzero byte
        // reads back as true.
        dest.writeByte(this.isNinePatch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pixelRatio);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field means adding it
     * at the same place in both.
     */
    public SSZCrossPlatformEffectTextLineBgConfig(Parcel in) {
        this.type = in.readInt();
        this.heightRatio = in.readDouble();
        this.lineLeftPadding = in.readDouble();
        this.lineRightPadding = in.readDouble();
        this.color = in.readInt();
        this.lineVerticalAlign = in.readInt();
        this.parallelSkew = in.readDouble();
        this.bgFilePath = in.readString();
        this.isNinePatch = in.readByte() != 0;
        this.pixelRatio = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SSZCrossPlatformEffectTextLineBgConfig> CREATOR = new Parcelable.Creator<SSZCrossPlatformEffectTextLineBgConfig>() {
        @Override
        public SSZCrossPlatformEffectTextLineBgConfig createFromParcel(Parcel source) {
            return new SSZCrossPlatformEffectTextLineBgConfig(source);
        }

        @Override
        public SSZCrossPlatformEffectTextLineBgConfig[] newArray(int size) {
            return new SSZCrossPlatformEffectTextLineBgConfig[size];
        }
    };
}
