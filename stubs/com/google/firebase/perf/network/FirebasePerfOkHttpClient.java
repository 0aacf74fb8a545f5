// Stand-in for the performance-monitoring SDK's OkHttp wrapper (com.google.firebase:firebase-perf is not served
// here). It runs or enqueues the call on OkHttp itself; no network trace is recorded.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
