package com.dalveren.livenesscheckaurora;

/**
 * Callbacks from the aurora liveness check: the same callbacks as the silent liveness check.
 */
public interface LivenessCheckListener extends com.dalveren.silentlivenesscheckpw.LivenessCheckListener {
}
