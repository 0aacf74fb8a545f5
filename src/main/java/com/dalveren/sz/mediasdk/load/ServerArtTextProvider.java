/*
 * The request blocks the calling thread until the answer arrives. Each path ends in exactly one
 * callback: onError with the HTTP status, or -1 for any other failure, or onSuccess with the
 * parsed list.
 */
package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.text.bean.SSZArtTextListResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The art text styles a media job reads when its host sets none, from the sticker server (the system
 * property {@value ServerStickerProvider#URL_SETTING}): {@code GET <url>/art_text?job_id=..&limit=..},
 * answered as an SSZArtTextListResponse's JSON. The callback runs on the calling thread.
 */
public class ServerArtTextProvider implements ArtTextProvider {
    private final OkHttpClient client = new OkHttpClient();
    private final String jobId;

    public ServerArtTextProvider(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void loadArtTextModels(int limit, LoadCallback callback) {
        // The address is read on each load, so a changed property counts from the next call.
        // HttpUrl.parse gives null for an address it cannot read.
        HttpUrl base = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"));
        if (base == null) {
            callback.onError(-1, new IOException("no sticker server address in " + ServerStickerProvider.URL_SETTING));
            return;
        }
        // With a base ending in /api/sticker and limit 20, the request goes to
        // /api/sticker/art_text?job_id=<jobId>&limit=20, with the values encoded.
        HttpUrl url = base.newBuilder().addPathSegment("art_text").addQueryParameter("job_id", jobId)
                .addQueryParameter("limit", String.valueOf(limit)).build();
        SSZArtTextListResponse result;
        // try-with-resources closes the response on every path, the early error return included.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                callback.onError(response.code(), new IOException("HTTP " + response.code() + " for " + url));
                return;
            }
            // Malformed JSON throws a RuntimeException, which is reported as -1 below.
            result = new Gson().fromJson(body.charStream(), SSZArtTextListResponse.class);
        } catch (IOException | RuntimeException e) {
            callback.onError(-1, e);
            return;
        }
        // The callback runs after the response is closed and outside the try, so an exception it
        // throws is not reported as a load error.
        callback.onSuccess(result);
    }
}
