package com.dalveren.shpssdk.network.http;

/**
 * A successful answer of the security server: its body text.
 */
public class HttpResponse {

    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
