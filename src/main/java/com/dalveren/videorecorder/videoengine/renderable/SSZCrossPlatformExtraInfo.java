/*
 * Carries the edit data for one sticker or text item: identity, index and type, visibility, an
 * add-or-change or delete action, and text styling such as colors as strings, font, paddings,
 * corner and shadow sizes, stroke, line spacing and per-line backgrounds. It crosses boundaries by
 * Java serialization or Android Parcel. writeToParcel and the Parcel constructor are positional
 * and must stay in the same order. stickerwidth, stickerHeight, inContainerScale and clipEnd are
 * not written to the Parcel, so a Parcel copy has them at 0, while Java serialization keeps them.
 */
package com.dalveren.videorecorder.videoengine.renderable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Keep
public class SSZCrossPlatformExtraInfo implements Parcelable, Serializable {
    /**
     * Must change if serialized fields change incompatibly, or old serialized objects will be read
     * with the wrong layout.
     */
    private static final long serialVersionUID = 961751059218838957L;
    /**
     * 贴图或文本id
     */
    public String id = "";
    /**
     * 贴图index
     */
    public int stickerIndex;
    /**
     * 贴图类型
     */
    public int stickerType;

    /**
     * Not written to a Parcel, so it is 0 after a Parcel round trip.
     */
    public int stickerwidth;
    public int stickerHeight;

    /**
     * Parcelled as one byte, with any nonzero value read back as true.
     */
    public boolean hidden = false;

    /**
     * Holds ACTION_ADD_OR_CHANGE or ACTION_DELETE from this class.
     */
    public int actionType;

    /**
     * Not parcelled; only Java serialization keeps this value.
     */
    public float inContainerScale;
    /**
     * 文本字体颜色
     */
    public String textColorString = "#FFFFFFFF";
    /**
     * 文本内容
     */
    public String text;
    /**
     * 文本字体路径
     */
    public String fontPath;
    /**
     * 文本字体大小
     */
    public double textFontSize;
    /**
     * 文本背景颜色
     */
    public String textBgColorString = "#00000000";

    /**
     * Parcelled as a length-prefixed double array; a null array reads back as null.
     */
    public double[] rectInfo;

    public double horizontalMargin;

    public double horizontalPadding;

    public double verticalPadding;

    public double cornerRadius;

    public double shadowRadius;

    public double limitWidth;

    /**
     * 高亮阴影宽度
     */
    public double highlightShadowWidth;

    /**
     * 阴影颜色
     */
    public String shadowColorString = "#00000000";

    /**
     * 加粗
     */
    public boolean fakeBold = false;

    /**
     * Each entry is parcelled through its own writeToParcel and rebuilt with its CREATOR; a null
     * list reads back as null.
     */
    public List<SSZCrossPlatformEffectTextLineBgConfig> effectTextLineBgConfigs;

    /**
     * 行距矫正
     */
    public double lineSpaceAdd = 0d;

    /**
     * 描边宽度
     */
    public double textStrokeWidth = 0d;

    /**
     * 描边颜色
     */
    public String textStrokeColorString = "#00000000";

    /**
     * Parcelled last, so new fields must go after it in both writeToParcel and the Parcel
     * constructor.
     */
    public String artTextPath = "";

    /**
     * Not parcelled, so a Parcel copy starts at 0.
     */
    public double clipEnd;

    /**
     * 贴图/文本 增改、删除
     */
    public static final int ACTION_ADD_OR_CHANGE = 1;
    public static final int ACTION_DELETE = 2;

    @Override
    public String toString() {
        return "SSZCrossPlatformExtraInfo{" +
                "id='" + id + '\'' +
                ", stickerIndex=" + stickerIndex +
                ", stickerType=" + stickerType +
                ", hidden=" + hidden +
                ", actionType=" + actionType +
                ", textColorString='" + textColorString + '\'' +
                ", text='" + text + '\'' +
                ", fontPath='" + fontPath + '\'' +
                ", textFontSize=" + textFontSize +
                ", textBgColorString='" + textBgColorString + '\'' +
                ", rectInfo=" + Arrays.toString(rectInfo) +
                ", horizontalMargin=" + horizontalMargin +
                ", horizontalPadding=" + horizontalPadding +
                ", verticalPadding=" + verticalPadding +
                ", cornerRadius=" + cornerRadius +
                ", shadowRadius=" + shadowRadius +
                ", limitWidth=" + limitWidth +
                ", highlightShadowWidth=" + highlightShadowWidth +
                ", shadowColorString='" + shadowColorString + '\'' +
                ", fakeBold='" + fakeBold + '\'' +
                ", effectTextLineBgConfigs='" + effectTextLineBgConfigs + '\'' +
                ", lineSpaceAdd='" + lineSpaceAdd + '\'' +
                ", artTextPath='" + artTextPath + '\'' +
                '}';
    }

    public SSZCrossPlatformExtraInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 25 fields; every write here needs a matching read of the same type at the same
        // place in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeInt(this.stickerIndex);
        dest.writeInt(this.stickerType);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.actionType);
        dest.writeString(this.textColorString);
        dest.writeString(this.text);
        dest.writeString(this.fontPath);
        dest.writeDouble(this.textFontSize);
        dest.writeString(this.textBgColorString);
        dest.writeDoubleArray(this.rectInfo);
        dest.writeDouble(this.horizontalMargin);
        dest.writeDouble(this.horizontalPadding);
        dest.writeDouble(this.verticalPadding);
        dest.writeDouble(this.cornerRadius);
        dest.writeDouble(this.shadowRadius);
        dest.writeDouble(this.limitWidth);
        dest.writeDouble(this.highlightShadowWidth);
        dest.writeString(this.shadowColorString);
        dest.writeByte(this.fakeBold ? (byte) 1 : (byte) 0);
        // Writes the element count followed by each config, and reads back through the element
        // class's CREATOR.
        dest.writeTypedList(this.effectTextLineBgConfigs);
        dest.writeDouble(this.lineSpaceAdd);
        dest.writeDouble(this.textStrokeWidth);
        dest.writeString(this.textStrokeColorString);
        dest.writeString(this.artTextPath);
    }

    /**
     * Parcel strings can come back null, so the "" and color defaults on the fields do not survive
     * if null was written.
     */
    public SSZCrossPlatformExtraInfo(Parcel in) {
        this.id = in.readString();
        this.stickerIndex = in.readInt();
        this.stickerType = in.readInt();
        this.hidden = in.readByte() != 0;
        this.actionType = in.readInt();
        this.textColorString = in.readString();
        this.text = in.readString();
        this.fontPath = in.readString();
        this.textFontSize = in.readDouble();
        this.textBgColorString = in.readString();
        this.rectInfo = in.createDoubleArray();
        this.horizontalMargin = in.readDouble();
        this.horizontalPadding = in.readDouble();
        this.verticalPadding = in.readDouble();
        this.cornerRadius = in.readDouble();
        this.shadowRadius = in.readDouble();
        this.limitWidth = in.readDouble();
        this.highlightShadowWidth = in.readDouble();
        this.shadowColorString = in.readString();
        this.fakeBold = in.readByte() != 0;
        // createTypedArrayList rebuilds each entry through
        // SSZCrossPlatformEffectTextLineBgConfig.CREATOR, which must read the same layout its
        // writeToParcel wrote.
        this.effectTextLineBgConfigs = in.createTypedArrayList(SSZCrossPlatformEffectTextLineBgConfig.CREATOR);
        this.lineSpaceAdd = in.readDouble();
        this.textStrokeWidth = in.readDouble();
        this.textStrokeColorString = in.readString();
        this.artTextPath = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel instances and to create
     * typed arrays.
     */
    public static final Creator<SSZCrossPlatformExtraInfo> CREATOR = new Creator<SSZCrossPlatformExtraInfo>() {
        @Override
        public SSZCrossPlatformExtraInfo createFromParcel(Parcel source) {
            return new SSZCrossPlatformExtraInfo(source);
        }

        @Override
        public SSZCrossPlatformExtraInfo[] newArray(int size) {
            return new SSZCrossPlatformExtraInfo[size];
        }
    };
}
