package com.dalveren.live.livestreaming.common.bubble;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The room's tip bubbles: submitted ones wait in order (one of each type) and each dispatch hands the oldest to
 * the page that shows them; without a page they wait.
 */
public final class BubbleManager {
    private static final BubbleManager INSTANCE = new BubbleManager();

    /** The page that shows the bubbles. */
    public interface Shower {
        void showBubble(BubbleInfo info);
    }

    private final Deque<BubbleInfo> queue = new ArrayDeque<>();
    private Shower shower;

    private BubbleManager() {
    }

    public static BubbleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setShower(Shower shower) {
        this.shower = shower;
    }

    public synchronized void submit(BubbleInfo info) {
        for (BubbleInfo queued : queue) {
            if (queued.type == info.type) {
                return;
            }
        }
        queue.add(info);
    }

    public void dispatch() {
        BubbleInfo next;
        Shower current;
        synchronized (this) {
            current = shower;
            if (current == null || queue.isEmpty()) {
                return;
            }
            next = queue.poll();
        }
        current.showBubble(next);
    }
}
