package com.dalveren.leego.adapter.http;

/**
 * The result of an engine HTTP request: the body read as text, or null when the request failed.
 */
public class HttpResponse {

    public Object data;
}
