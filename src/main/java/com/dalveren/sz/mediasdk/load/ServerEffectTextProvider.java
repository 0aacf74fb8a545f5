/*
 * The request blocks the calling thread. It ends in exactly one callback: onError with the HTTP
 * status, or -1 for a bad address, a network or parse failure, or an answer without a list;
 * otherwise onSuccess gets the list.
 */
package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.effecttext.entity.SSZMediaEffectTextModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The effect-text styles a media job reads when its host sets none, from the sticker server (the system
 * property {@value ServerStickerProvider#URL_SETTING}): {@code GET <url>/effect_text?job_id=..}, answered as
 * {@code {"list":[..]}} of the SSZMediaEffectTextModel JSON. The callback runs on the calling thread.
 */
public class ServerEffectTextProvider implements EffectTextProvider {
    private final OkHttpClient client = new OkHttpClient();
    private final String jobId;

    /**
     * Gson fills the list field from the answer's "list" key, leaving it null when the key is
     * absent.
     */
    static class EffectTextList {
        List<SSZMediaEffectTextModel> list;
    }

    public ServerEffectTextProvider(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void loadEffectTexts(LoadCallback callback) {
        // The address is read on each load, and an address HttpUrl cannot parse ends the load at
        // once with -1.
        HttpUrl base = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"));
        if (base == null) {
            callback.onError(-1, new IOException("no sticker server address in " + ServerStickerProvider.URL_SETTING));
            return;
        }
        // With a base ending in /api/sticker, the request goes to
        // /api/sticker/effect_text?job_id=<jobId>.
        HttpUrl url = base.newBuilder().addPathSegment("effect_text").addQueryParameter("job_id", jobId).build();
        EffectTextList result;
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                callback.onError(response.code(), new IOException("HTTP " + response.code() + " for " + url));
                return;
            }
            result = new Gson().fromJson(body.charStream(), EffectTextList.class);
        } catch (IOException | RuntimeException e) {
            callback.onError(-1, e);
            return;
        }
        // An empty body makes Gson return null, and a missing key leaves list null; both count as
        // errors. An empty array still succeeds.
        if (result == null || result.list == null) {
            callback.onError(-1, new IOException("no list in the answer of " + url));
            return;
        }
        // The callback runs outside the try, so an exception it throws is not reported as a load
        // error.
        callback.onSuccess(result.list);
    }
}
