/*
 * Stand-in for the appkit's thread task (com.garena.android.appkit.thread.ThreadTask, no published
 * library holds it): a runnable that runs its tick unless it was cancelled.
 */
package com.garena.android.appkit.thread;

public abstract class ThreadTask implements Runnable {
    public boolean cancelled;

    protected abstract void tick();

    @Override
    public void run() {
        if (!cancelled) {
            tick();
        }
    }
}
