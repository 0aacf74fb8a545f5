package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A setting of the camera engine, handed to its native side through SSPCameraGorribal.
 */
@Keep
public class SSPCameraLiveStreamingConfig {}
