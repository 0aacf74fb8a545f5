/*
 * Posts report bodies as UTF-8 plain text to a given URL through one shared OkHttpClient held by a
 * process-wide singleton. request builds the POST on the caller's thread, and a URL OkHttp rejects
 * is reported at once on that same thread. Otherwise the call is enqueued, and its outcome arrives
 * later on OkHttp's dispatcher thread. A 2xx answer goes to onSuccess with the body text; any
 * other status goes to onError with that status and the body. A transport or read failure goes to
 * onError with code -1 and the exception message, and every path then ends with onFinish.
 */
package com.dalveren.shpssdk.network;

import com.dalveren.shpssdk.network.http.HttpResponse;
import com.dalveren.shpssdk.network.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the security SDK's reports to its server off the main thread. An answer with HTTP status
 * 2xx is a success; another status, a failed call or a URL that can't be used is an error.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(String url, HttpRequest request, RequestCallback callback) {
        Request httpRequest;
        try {
            // A request with a null body is posted with an empty body rather than failing.
            String body = request.getBody() == null ? "" : request.getBody();
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, such
            // as one without an http or https scheme; that is the only failure caught here.
            httpRequest = new Request.Builder().url(url).post(RequestBody.create(TEXT, body)).build();
        } catch (IllegalArgumentException e) {
            callback.onError(-1, e.getMessage());
            callback.onFinish();
            return;
        }
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(-1, e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory, and a response without a body
                    // counts as "".
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        callback.onSuccess(new HttpResponse(body));
                    } else {
                        callback.onError(response.code(), body);
                    }
                } catch (IOException e) {
                    callback.onError(-1, e.getMessage());
                } finally {
                    // The response is closed in finally, so its connection is released even when
                    // reading the body fails.
                    response.close();
                    callback.onFinish();
                }
            }
        });
    }
}
