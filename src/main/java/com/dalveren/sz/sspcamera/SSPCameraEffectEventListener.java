package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * Receives the camera engine's effect events from its native side.
 */
@Keep
public interface SSPCameraEffectEventListener {}
