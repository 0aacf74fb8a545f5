/*
 * Listener contract with three lifecycle hooks: start, stop and reset.
 */
package com.dalveren.sz.mmsplayer.performance;

public interface PerformanceListener {
    void onStart();

    void onStop();

    void onReset();
}
