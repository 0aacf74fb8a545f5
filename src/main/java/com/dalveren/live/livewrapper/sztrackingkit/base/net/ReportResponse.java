/*
 * Reads the report endpoint's reply through Gson names code, msg and data into private fields, and
 * this class defines no accessors for them.
 */
package com.dalveren.live.livewrapper.sztrackingkit.base.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sdk.bean.BaseBean;

@Keep
public class ReportResponse extends BaseBean {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private Object data;

}
