/*
 * Keeps the trimmer's outcome listeners per entrance key and passes a cancel or a result on to
 * them. Adding and removing lock the single instance. Notifying copies the key's list under that
 * lock, then calls the listeners outside it, so a listener may remove itself while it is being
 * told.
 */
package com.dalveren.sz.mediasdk.ui.view.trimmer;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Who waits for the trimmer's result, by the entrance key that opened the trimmer.
 */
public final class TrimmerResultManager {
    private static final TrimmerResultManager INSTANCE = new TrimmerResultManager();

    public interface ResultListener {
        void onTrimCancel(FragmentActivity activity);

        boolean onTrimResult(FragmentActivity activity, SSZTrimmerEntity trimmerEntity, Object object);
    }

    private final HashMap<Integer, List<ResultListener>> listeners = new HashMap<>();

    public static TrimmerResultManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adding the same listener twice under one key keeps one entry, so it is told once per
     * notification.
     */
    public synchronized void addListener(int key, ResultListener listener) {
        List<ResultListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * An unknown key or an absent listener changes nothing, and a list that is emptied stays under
     * its key.
     */
    public synchronized void removeListener(int key, ResultListener listener) {
        List<ResultListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Tells the listeners under key that the trim was cancelled. */
    public void notifyCancel(int key, FragmentActivity activity) {
        for (ResultListener listener : listenersOf(key)) {
            listener.onTrimCancel(activity);
        }
    }

    /** Hands the trim to the listeners under key; true when one of them took it. */
    public boolean notifyResult(int key, FragmentActivity activity, SSZTrimmerEntity trimmerEntity, Object object) {
        boolean handled = false;
        for (ResultListener listener : listenersOf(key)) {
            // The |= operator does not short-circuit, so every listener is called even after one
            // has taken the result; for example, false, true, false gives true.
            handled |= listener.onTrimResult(activity, trimmerEntity, object);
        }
        return handled;
    }

    private synchronized List<ResultListener> listenersOf(int key) {
        List<ResultListener> list = listeners.get(key);
        // This returns a new list on each call, empty for an unknown key, so changes to the map
        // during a loop do not reach that loop.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
