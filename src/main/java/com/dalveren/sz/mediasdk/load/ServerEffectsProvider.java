package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.data.SSZTransitionEffectModel;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectTable;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The effects a media job reads when its host sets none, from the sticker server (the system property
 * {@value ServerStickerProvider#URL_SETTING}): {@code GET <url>/effect_tabs?job_id=..&effect_type=..} and
 * {@code GET <url>/effects?job_id=..&effect_type=..&tab_id=..}, each answered as {@code {"list":[..]}} of the
 * tables' or models' JSON. The requests run off the calling thread.
 */
public class ServerEffectsProvider implements EffectsProvider {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final OkHttpClient client = new OkHttpClient();

    static class TabList {
        List<SSZTransitionEffectTable> list;
    }

    static class EffectList {
        List<SSZTransitionEffectModel> list;
    }

    @Override
    public void loadEffectTabs(String jobId, int effectType, EffectTabCallback callback) {
        EXECUTOR.execute(() -> {
            TabList tabs = fetch(url("effect_tabs", jobId, effectType, null), TabList.class);
            if (tabs == null || tabs.list == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(tabs.list);
            }
        });
    }

    @Override
    public void loadEffects(String jobId, int effectType, String tabId, EffectListCallback callback) {
        EXECUTOR.execute(() -> {
            EffectList effects = fetch(url("effects", jobId, effectType, tabId), EffectList.class);
            if (effects == null || effects.list == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(effects.list);
            }
        });
    }

    private static HttpUrl url(String path, String jobId, int effectType, String tabId) {
        HttpUrl base = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"));
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder().addPathSegment(path)
                .addQueryParameter("job_id", jobId).addQueryParameter("effect_type", String.valueOf(effectType));
        if (tabId != null) {
            builder.addQueryParameter("tab_id", tabId);
        }
        return builder.build();
    }

    /** The answer's JSON as the type, or null for no server address, a failed request or an unreadable answer. */
    private <T> T fetch(HttpUrl url, Class<T> type) {
        if (url == null) {
            return null;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return new Gson().fromJson(body.charStream(), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
