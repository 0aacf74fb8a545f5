package com.dalveren.sszrtc.utils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP helpers of the engine. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** The response's body as text ("" when it has none). */
    public static String readBody(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
