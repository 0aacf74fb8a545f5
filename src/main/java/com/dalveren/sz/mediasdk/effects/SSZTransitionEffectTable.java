/*
 * Holds one transition effect type, made of its name and id. Gson fills the fields from the JSON
 * keys name and id, and the object can also travel through a Parcel or through Java serialization.
 */
package com.dalveren.sz.mediasdk.effects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频转场动效类型模型
 */
@Keep
public class SSZTransitionEffectTable implements Parcelable, Serializable {
    public static final Creator<SSZTransitionEffectTable> CREATOR = new Creator<SSZTransitionEffectTable>() {
        @Override
        public SSZTransitionEffectTable createFromParcel(Parcel source) {
            return new SSZTransitionEffectTable(source);
        }

        @Override
        public SSZTransitionEffectTable[] newArray(int size) {
            return new SSZTransitionEffectTable[size];
        }
    };
    /**
     * Gson maps the JSON key name onto this field and id onto the next one, so renaming the Java
     * fields does not change the JSON they are read from.
     */
    @SerializedName("name")
    private String effectTableName;
    @SerializedName("id")
    private String effectTableId;

    /**
     * The arguments come in the order name, then id.
     */
    public SSZTransitionEffectTable(String effectTableName, String effectTableId) {
        this.effectTableName = effectTableName;
        this.effectTableId = effectTableId;
    }

    public String getEffectTableId() {
        return effectTableId;
    }

    public void setEffectTableId(String effectTableId) {
        this.effectTableId = effectTableId;
    }

    public String getEffectTableName() {
        return effectTableName;
    }

    public void setEffectTableName(String effectTableName) {
        this.effectTableName = effectTableName;
    }

    /**
     * Reads name then id, matching the order in which writeToParcel writes them; a change to one
     * side must be repeated on the other.
     */
    public SSZTransitionEffectTable(Parcel in) {
        this.effectTableName = in.readString();
        this.effectTableId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SSZTransitionEffectTable{" +
                "effectTableName='" + effectTableName + '\'' +
                ", effectTableId='" + effectTableId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; Parcel's writeString and readString carry null through
        // unchanged.
        dest.writeString(this.effectTableName);
        dest.writeString(this.effectTableId);
    }
}
