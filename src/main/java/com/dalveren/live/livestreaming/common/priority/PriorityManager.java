package com.dalveren.live.livestreaming.common.priority;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the live pages' pop-ups: at once, or after what the main thread is doing now. In the room's clean mode
 * they wait, and show when it ends ({@link #resume}).
 */
public final class PriorityManager {
    /** A pop-up that shows itself. */
    public interface Task {
        void show();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** The room is in clean mode: pop-ups wait. */
    public static volatile boolean cleanMode;
    private static final List<Task> PENDING = new ArrayList<>();

    private PriorityManager() {
    }

    public static void show(final Task task, boolean immediately) {
        if (task == null) {
            return;
        }
        if (cleanMode) {
            synchronized (PENDING) {
                PENDING.add(task);
            }
        } else if (immediately) {
            task.show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    task.show();
                }
            });
        }
    }

    /** The waiting pop-ups are dropped. */
    public static void clearPending() {
        synchronized (PENDING) {
            PENDING.clear();
        }
    }

    /** Shows the task, if any, then at most {@code count} of the waiting pop-ups, the oldest first. */
    public static void resume(Task task, int count) {
        List<Task> shown = new ArrayList<>();
        synchronized (PENDING) {
            while (shown.size() < count && !PENDING.isEmpty()) {
                shown.add(PENDING.remove(0));
            }
        }
        if (task != null) {
            show(task, true);
        }
        for (Task next : shown) {
            show(next, false);
        }
    }
}
