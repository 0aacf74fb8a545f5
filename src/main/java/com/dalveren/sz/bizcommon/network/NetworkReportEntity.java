/*
 * Serializable data holder for one network request report: URL, HTTP version, status, method,
 * duration, business and client error codes, message, extra data and params.
 */
package com.dalveren.sz.bizcommon.network;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NetworkReportEntity implements Serializable {
    public String url;
    public String http_ver;
    public String http_code;
    public String http_method;
    public int duration;
    public String business_code;
    public String client_err_code;
    public String err_msg;
    public String extra_data;
    public String params;
}
