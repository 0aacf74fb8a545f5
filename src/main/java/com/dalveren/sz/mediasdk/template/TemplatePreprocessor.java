package com.dalveren.sz.mediasdk.template;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bolts.Task;

/**
 * Readies a template's slots before its preview: off the main thread, every filled slot's file must still be there
 * and at least one slot must be filled. The callback hears the start, then the filled slots or the failure, on the
 * main thread.
 */
public final class TemplatePreprocessor {

    public interface Callback {
        void onStart();

        void onSuccess(List<SSZMediaTemplateEntity> filledSlots);

        void onFail();
    }

    private TemplatePreprocessor() {
    }

    public static void process(Activity activity, SSZMediaGlobalConfig config, List<SSZMediaTemplateEntity> entities,
                               Callback callback) {
        callback.onStart();
        List<SSZMediaTemplateEntity> slots = new ArrayList<>(entities);
        Task.BACKGROUND_EXECUTOR.execute(() -> {
            List<SSZMediaTemplateEntity> filled = new ArrayList<>();
            boolean missing = false;
            for (SSZMediaTemplateEntity entity : slots) {
                String path = entity.getData() == null ? null : entity.getData().getPath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (new File(path).exists()) {
                    filled.add(entity);
                } else {
                    missing = true;
                }
            }
            boolean ready = !missing && !filled.isEmpty();
            activity.runOnUiThread(() -> {
                if (ready) {
                    callback.onSuccess(filled);
                } else {
                    callback.onFail();
                }
            });
        });
    }
}
