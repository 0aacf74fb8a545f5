package com.dalveren.shpssdk.network.http.request;

/**
 * A report to the security server: the text it posts.
 */
public class HttpRequest {

    private final String body;

    public HttpRequest(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
