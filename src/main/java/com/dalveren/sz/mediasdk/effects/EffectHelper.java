/*
 * Each load looks the provider up again through the job id and posts every outcome, success or
 * failure, to the main looper. Callbacks and listeners therefore run on the main thread, whatever
 * thread the provider answers on. A missing job or provider is reported as a failure in the same
 * way. Tab lists reach the shared memory cache before the callback, and a tab's effects are
 * wrapped per item and tagged with the tab id. Both loadCallback and tableListeners are read only
 * when a result is delivered, so a result with no receiver at that moment is dropped.
 */
package com.dalveren.sz.mediasdk.effects;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.data.SSZTransitionEffectModel;
import com.dalveren.sz.mediasdk.load.EffectsProvider;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog;
import com.dalveren.sz.mediasdk.util.JobUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the effect select view's tabs and each tab's effects from the job's {@link EffectsProvider}
 * and hands them on on the main thread: the tabs to the memory cache and {@link #loadCallback}, a
 * tab's effects to the listener of that tab.
 */
public class EffectHelper {

    /** Hears the end of a tab load; a listener takes only what it needs. */
    public interface LoadCallback {
        default void onTabsLoaded(ArrayList<SSZTransitionEffectTable> tabs) {
        }

        default void onTabsFailed() {
        }
    }

    /** Hears the effects of one tab. */
    public interface TableListener {
        void onEffectsLoaded(List<SSZTransitionEffectEntity> effects);

        void onEffectsFailed();
    }

    /**
     * Chooses what the provider loads and, through getCacheKey, the cache slot the tabs go to:
     * type 3 gives the key "effect_3".
     */
    public final int effectType;
    public final String jobId;
    /** The video's width and height, which the effects are drawn over. */
    public final int videoWidth;
    public final int videoHeight;
    /**
     * Read when a tab result is delivered on the main thread, not when the load starts; while
     * null, tab lists are only cached and failures go unheard.
     */
    public LoadCallback loadCallback;
    /**
     * Keyed by tab id; a tab's effects reach only the listener under that id at delivery time.
     */
    public final HashMap<String, TableListener> tableListeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EffectHelper(int effectType, String jobId, int videoWidth, int videoHeight) {
        this.effectType = effectType;
        this.jobId = jobId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * Returns null when the job id finds no job or the job has no provider, and logs that case.
     */
    private EffectsProvider provider() {
        SSZMediaJob job = JobUtils.getJob(jobId);
        EffectsProvider provider = job == null ? null : job.getEffectsProvider();
        if (provider == null) {
            MediaSdkLog.info("EffectHelper", "no effects provider for job " + jobId);
        }
        return provider;
    }

    public void loadEffectTabs() {
        EffectsProvider provider = provider();
        if (provider == null) {
            mainHandler.post(this::notifyTabsFailed);
            return;
        }
        provider.loadEffectTabs(jobId, effectType, new EffectsProvider.EffectTabCallback() {
            @Override
            public void onSuccess(List<SSZTransitionEffectTable> loaded) {
                // The copy is made on the provider's thread, and that one copy is both cached and
                // passed to the callback, so a change made through either is seen by the other.
                ArrayList<SSZTransitionEffectTable> tabs = new ArrayList<>(loaded);
                mainHandler.post(() -> {
                    SSZTransitionEffectMemoryCache.getInstance().tabCache
                            .put(SSZTransitionEffectMemoryCache.getCacheKey(effectType), tabs);
                    if (loadCallback != null) {
                        loadCallback.onTabsLoaded(tabs);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(EffectHelper.this::notifyTabsFailed);
            }
        });
    }

    private void notifyTabsFailed() {
        if (loadCallback != null) {
            loadCallback.onTabsFailed();
        }
    }

    /** Loads one tab's effects for the listener registered under its id. */
    public void loadEffects(String tableId) {
        EffectsProvider provider = provider();
        if (provider == null) {
            mainHandler.post(() -> notifyEffectsFailed(tableId));
            return;
        }
        provider.loadEffects(jobId, effectType, tableId, new EffectsProvider.EffectListCallback() {
            @Override
            public void onSuccess(List<SSZTransitionEffectModel> models) {
                List<SSZTransitionEffectEntity> effects = new ArrayList<>();
                // One entity per model, in the provider's order; an empty model list is delivered
                // as an empty list, not as a failure.
                for (SSZTransitionEffectModel model : models) {
                    SSZTransitionEffectEntity entity = new SSZTransitionEffectEntity(model);
                    // The tab id goes on each entity so a tapped effect can be tracked with its
                    // tab.
                    entity.setTabId(tableId);
                    effects.add(entity);
                }
                mainHandler.post(() -> {
                    TableListener listener = tableListeners.get(tableId);
                    if (listener != null) {
                        listener.onEffectsLoaded(effects);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(() -> notifyEffectsFailed(tableId));
            }
        });
    }

    private void notifyEffectsFailed(String tableId) {
        TableListener listener = tableListeners.get(tableId);
        if (listener != null) {
            listener.onEffectsFailed();
        }
    }

    /** A tab's edit panel was closed. */
    public void onEditPanelClosed(String tableId) {
        MediaSdkLog.info("EffectHelper", "edit panel closed: " + tableId);
    }
}
