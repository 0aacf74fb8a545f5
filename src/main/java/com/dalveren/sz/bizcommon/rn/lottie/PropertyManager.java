package com.dalveren.sz.bizcommon.rn.lottie;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.ReadableArray;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The props of one Lottie view staged by the view manager until a transaction applies them, and
 * what the loaded event tells of the last load: its type, size in characters and times.
 */
final class PropertyManager {
    /** Animation JSON fetched from a URL, by URL. */
    static final Map<String, SoftReference<String>> cache = new ConcurrentHashMap<>();

    final WeakReference<LottieAnimationView> viewRef;
    ReadableArray colorFilters;
    String defaultSource;
    Boolean enableMergePaths;
    String imageAssetsFolder;
    Boolean loop;
    Float progress;
    ImageView.ScaleType scaleType;
    String textAsset;
    String uri;
    String sourceJson;
    String sourceName;
    boolean sourceNameChanged;
    Float speed;
    String type;
    boolean useCache;
    int size;
    long bridgeTime;
    long assetLoadedTime;

    PropertyManager(LottieAnimationView view) {
        viewRef = new WeakReference<>(view);
    }

    /** Shows the animation of a JSON file among the app's assets. */
    void loadAsset(LottieAnimationView view, String assetName) {
        try (InputStream input = view.getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            String json = new String(output.toByteArray(), StandardCharsets.UTF_8);
            size = json.length();
            assetLoadedTime = System.currentTimeMillis();
            view.setAnimationFromJson(json, assetName);
        } catch (Exception e) {
            Logger2.error(e, "loadAsset " + assetName);
        }
    }
}
