package com.dalveren.shpssdk;

/**
 * Bridge to the device security engine, which takes commands by number. The engine is not part of
 * this program and can't be had, so every command answers status 0 with no value and no body:
 * nothing is scheduled, no token is stored and no device data is collected.
 */
public class ConfigStore {

    public static final int STATUS_UNAVAILABLE = 0;

    public static ApiResult execute(int code, String argument) {
        return new ApiResult(STATUS_UNAVAILABLE, null, null);
    }

    public static ApiResult query(int code) {
        return new ApiResult(STATUS_UNAVAILABLE, null, null);
    }
}
