/*
 * Loads one panel kind's tabs, identified by magic type and camera type, for the job named by
 * jobId, which must be set before loading. The provider may answer on any thread, so every outcome
 * is posted to the main thread. There the tabs are stored in the shared memory cache before the
 * callback hears of them, so list fragments created afterwards can find them.
 */
package com.dalveren.sz.mediasdk.magic;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.load.MagicProvider;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.util.JobUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the magic tabs of one kind of panel from the job's {@link MagicProvider}, keeps them in the
 * memory cache and hands them to the panel on the main thread.
 */
public class MagicEffectHelper {

    /** Hears the end of a tab list load. */
    public interface MagicEffectHelperCallback {
        void onMagicTabListLoaded(List<SSZMediaMagicTable> magicTabList);

        void onMagicTabListFailed();
    }

    public final int magicType;
    public final int cameraType;
    /**
     * Set by MagicEffectMemoryCache each time it hands the helper out.
     */
    public String jobId = "";
    /**
     * Read when the result is delivered, not when loading starts, so a callback set or cleared in
     * between is respected.
     */
    public MagicEffectHelperCallback callback;
    public final HashMap<String, Object> tabCallbackMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MagicEffectHelper(int magicType, int cameraType) {
        this.magicType = magicType;
        this.cameraType = cameraType;
    }

    public void loadMagicTabList() {
        SSZMediaJob job = JobUtils.getJob(jobId);
        MagicProvider provider = job == null ? null : job.getMagicProvider();
        if (provider == null) {
            Logger2.info("MagicEffectHelper", "no magic provider for job " + jobId);
            // Posted rather than called directly, so failure also reaches the callback on the main
            // thread and after this method returns.
            mainHandler.post(this::notifyFailed);
            return;
        }
        provider.loadMagicTabs(jobId, magicType, new MagicProvider.MagicTabCallback() {
            @Override
            public void onSuccess(List<SSZMediaMagicTable> loaded) {
                // The panel takes the tabs as an ArrayList.
                ArrayList<SSZMediaMagicTable> magicTabs = new ArrayList<>(loaded);
                mainHandler.post(() -> {
                    // Stored under a key such as "1_0" for magic type 1 and camera type 0,
                    // replacing any earlier list for that panel kind.
                    MagicEffectMemoryCache.getInstance().magicTabCache
                            .put(MagicEffectMemoryCache.buildKey(magicType, cameraType), magicTabs);
                    if (callback != null) {
                        callback.onMagicTabListLoaded(magicTabs);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(MagicEffectHelper.this::notifyFailed);
            }
        });
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onMagicTabListFailed();
        }
    }
}
