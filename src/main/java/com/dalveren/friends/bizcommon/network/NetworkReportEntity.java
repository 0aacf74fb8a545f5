/*
 * Serializable record of one request's outcome, filled by NetworkReporter; @Keep preserves the
 * snake_case field names, and duration is in milliseconds.
 */
package com.dalveren.friends.bizcommon.network;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NetworkReportEntity implements Serializable {
    public String http_method;
    public String http_ver;
    public String http_code;
    public int duration;
    public String url;
    public String business_code;
    public String err_msg;
    public String params;
    public String extra_data;
    public String client_err_code;
}
