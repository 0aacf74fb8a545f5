/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the scheduler that restarts a download service when its requirements are met.
 */
package com.google.android.exoplayer2.scheduler;

public interface c extends Scheduler {
}
