package com.dalveren.leego.renderv3.vaf.virtualview;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a page's most used native views ahead of time: each task creates its count of views of a class on the
 * main looper's idle time, and {@link #getView} hands one out (null when none is ready, so the caller makes
 * its own).
 */
public class AsyncViewCreator<T> {

    public interface Creator<T> {
        T create();
    }

    private final Map<Class<?>, ArrayDeque<T>> ready = new HashMap<>();

    public void setupCreateTask(Class<?> type, int count, Creator<T> creator) {
        android.os.Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            synchronized (ready) {
                ArrayDeque<T> views = ready.get(type);
                if (views == null) {
                    views = new ArrayDeque<>();
                    ready.put(type, views);
                }
                if (views.size() < count) {
                    views.add(creator.create());
                }
                return views.size() < count;
            }
        });
    }

    public T getView(Class<?> type) {
        synchronized (ready) {
            ArrayDeque<T> views = ready.get(type);
            return views == null ? null : views.poll();
        }
    }
}
