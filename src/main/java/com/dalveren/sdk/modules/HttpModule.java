package com.dalveren.sdk.modules;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client, one for the process, made on first use.
 */
public class HttpModule {
    private OkHttpClient client;

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
