package com.dalveren.live.livestreaming.common.priority;

import android.os.Handler;
import android.os.Looper;

/** Shows the live pages' pop-ups: at once, or after what the main thread is doing now. */
public final class PriorityManager {
    /** A pop-up that shows itself. */
    public interface Task {
        void show();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PriorityManager() {
    }

    public static void show(final Task task, boolean immediately) {
        if (task == null) {
            return;
        }
        if (immediately) {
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
}
