/*
 * Lets one callback hear both the trimmer's result and the trimmer page's preparation for an
 * entrance key. Each callback is wrapped once in a Joined adapter. That same adapter is listed
 * with TrimmerResultManager and in TrimmerCallbackRegistry's per-key lists, so unregister can
 * remove exactly what register added. Both methods lock the single instance.
 */
package com.dalveren.sz.mediasdk.ui.view.trimmer;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album pages' hold on the trimmer, by entrance key: a registered callback hears the finished
 * trim (through {@link TrimmerResultManager}) and the trimmer page being prepared (through
 * {@link TrimmerCallbackRegistry}).
 */
public final class TrimmerCallbackManager {
    private static final TrimmerCallbackManager INSTANCE = new TrimmerCallbackManager();

    public interface Callback {
        boolean onTrimFinish(FragmentActivity activity, SSZTrimmerEntity trimmerEntity, Object bean);

        void onTrimPageCreate();
    }

    private final Map<Callback, Joined> joined = new HashMap<>();

    /**
     * Cancellation is not passed on; the result's boolean is returned unchanged from onTrimFinish.
     */
    private static final class Joined implements TrimmerResultManager.ResultListener, TrimmerCallbackRegistry.Callback {
        private final Callback callback;

        Joined(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onTrimCancel(FragmentActivity activity) {
        }

        @Override
        public boolean onTrimResult(FragmentActivity activity, SSZTrimmerEntity trimmerEntity, Object object) {
            return callback.onTrimFinish(activity, trimmerEntity, object);
        }

        @Override
        public void onPrepare() {
            callback.onTrimPageCreate();
        }
    }

    public static TrimmerCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reuses the callback's adapter across keys; the registry list is checked, so a repeated
     * register for the same key adds no second copy there.
     */
    public synchronized void register(int key, Callback callback) {
        Joined entry = joined.get(callback);
        if (entry == null) {
            entry = new Joined(callback);
            joined.put(callback, entry);
        }
        TrimmerResultManager.getInstance().addListener(key, entry);
        Map<Integer, List<TrimmerCallbackRegistry.Callback>> callbacks = TrimmerCallbackRegistry.getInstance().callbacks;
        List<TrimmerCallbackRegistry.Callback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }
        if (!list.contains(entry)) {
            list.add(entry);
        }
    }

    public synchronized void unregister(int key, Callback callback) {
        Joined entry = joined.get(callback);
        // A callback that was never registered is ignored.
        if (entry == null) {
            return;
        }
        TrimmerResultManager.getInstance().removeListener(key, entry);
        List<TrimmerCallbackRegistry.Callback> list = TrimmerCallbackRegistry.getInstance().callbacks.get(key);
        if (list != null) {
            list.remove(entry);
        }
        // The adapter is kept while any key's registry list still holds it: after register(1, cb)
        // and register(2, cb), unregister(1, cb) keeps it and unregister(2, cb) drops it.
        for (List<TrimmerCallbackRegistry.Callback> other : TrimmerCallbackRegistry.getInstance().callbacks.values()) {
            if (other.contains(entry)) {
                return;
            }
        }
        joined.remove(callback);
    }
}
