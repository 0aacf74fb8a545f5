package com.dalveren.shpssdk;

/**
 * Answer of the security engine to a command: its status, a text value and a byte body.
 */
public class ApiResult {

    public final int status;
    public final String value;
    public final byte[] body;

    public ApiResult(int status, String value, byte[] body) {
        this.status = status;
        this.value = value;
        this.body = body;
    }
}
