/*
 * The runnable reads on whatever thread runs it, either as a Runnable or as a Kotlin Function0
 * through invoke. Only the view update and the PropertyManager's load stats go to the main thread.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fetches a Lottie view's animation JSON from its URL in the background, keeps it in the cache
 * and shows it on the main thread; a failed fetch is logged and the view keeps what it shows.
 */
final class AssetLoadRunnable implements Runnable, Function0<Unit> {
    private final PropertyManager propertyManager;
    private final String uri;
    private final LottieAnimationView view;

    AssetLoadRunnable(PropertyManager propertyManager, String uri, LottieAnimationView view) {
        this.propertyManager = propertyManager;
        this.uri = uri;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        String json;
        // Reads the whole response into memory in 8 KB chunks and decodes it as UTF-8; any failure
        // returns before the cache or the view is touched.
        try (InputStream input = FirebasePerfUrlConnection.openStream(new URL(uri))) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            json = new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.error(e, "load lottie " + uri);
            return;
        }
        // Held softly, so the garbage collector may drop the text under memory pressure.
        PropertyManager.cache.put(uri, new SoftReference<>(json));
        new Handler(Looper.getMainLooper()).post(() -> {
            propertyManager.type = "source";
            propertyManager.useCache = false;
            // size counts UTF-16 characters, not bytes of the response.
            propertyManager.size = json.length();
            propertyManager.assetLoadedTime = System.currentTimeMillis();
            // The JSON's hash code serves as Lottie's cache key, so identical JSON from different
            // URLs gets the same key.
            view.setAnimationFromJson(json, Integer.toString(json.hashCode()));
        });
    }
}
