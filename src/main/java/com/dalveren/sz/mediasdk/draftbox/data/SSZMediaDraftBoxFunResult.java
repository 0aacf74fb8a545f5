/*
 * Carries one draft-box operation's outcome. The code, log message and toast text are fixed at
 * construction, and a map is filled afterwards through addResultMap.
 */
package com.dalveren.sz.mediasdk.draftbox.data;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * A draft-box operation's answer: code 0 is success; the data it hands back is in resultMap.
 */
@Keep
public class SSZMediaDraftBoxFunResult {
    private final int code;
    private final String msg;
    private final String toastMsg;
    /**
     * getResultMap returns this same map, not a copy. Adding a key that is already present keeps
     * the later value.
     */
    private final HashMap<String, Object> resultMap = new HashMap<>();

    public SSZMediaDraftBoxFunResult(int code, String msg, String toastMsg) {
        this.code = code;
        this.msg = msg;
        this.toastMsg = toastMsg;
    }

    public void addResultMap(String key, Object value) {
        resultMap.put(key, value);
    }

    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    /**
     * Any nonzero code, such as 101 or 105, counts as a failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToastMsg() {
        return toastMsg;
    }
}
