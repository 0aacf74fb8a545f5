/*
 * One process-wide instance registers a single content observer on the media store's external
 * files, children included, between start and stop. Each change it hears is passed on the main
 * thread to every listener added. The context comes from a.a(), and without one both start and
 * stop do nothing.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.album;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.CopyOnWriteArrayList;

import me.lwn.library.globalcontext.a;

/**
 * Watches the device's media store while started and tells its listeners, on the main thread,
 * each time the album's content changes.
 */
public final class AlbumChangeObserver {
    private static final AlbumChangeObserver INSTANCE = new AlbumChangeObserver();

    public interface Listener {
        void onAlbumChanged();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being told of a change
     * without disturbing the loop in onChange.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            for (Listener listener : listeners) {
                listener.onAlbumChanged();
            }
        }
    };
    /**
     * Keeps start from registering the observer twice and stop from unregistering one that was
     * never registered; it is read and written without locking.
     */
    private boolean started;

    public static AlbumChangeObserver getInstance() {
        return INSTANCE;
    }

    public void start() {
        Context context = a.a();
        if (started || context == null) {
            return;
        }
        context.getContentResolver().registerContentObserver(
                MediaStore.Files.getContentUri("external"), true, observer);
        started = true;
    }

    public void stop() {
        Context context = a.a();
        if (!started || context == null) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(observer);
        started = false;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
