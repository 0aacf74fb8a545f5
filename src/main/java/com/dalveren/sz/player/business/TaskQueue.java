package com.dalveren.sz.player.business;

import java.util.ArrayList;
import java.util.List;

/**
 * Work held for the player until it is next resumed and visible (see BaseBusinessVideoPlayer.onResume).
 */
public final class TaskQueue {

    public final BaseBusinessVideoPlayer<?> target;

    public final List<Task> tasks = new ArrayList<>();

    public TaskQueue(BaseBusinessVideoPlayer<?> target) {
        this.target = target;
    }

    public interface Task {
        void run(BaseBusinessVideoPlayer<?> player);

        void onFinished();
    }
}
