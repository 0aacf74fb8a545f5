/*
 * Top-level Gson model for a player response: status and ab_test are mapped by annotation, while
 * data uses its field name and is the only field with a getter.
 */
package com.dalveren.sz.mmsplayer.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class MMSPlayerModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("ab_test")
    private String abTest;

    private MMSDataModel data;

    public MMSDataModel getData() {
        return data;
    }
}
