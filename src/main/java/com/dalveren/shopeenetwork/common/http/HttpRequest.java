package com.dalveren.shopeenetwork.common.http;

/**
 * An HTTP request of the app's network layer.
 */
public interface HttpRequest {
}
