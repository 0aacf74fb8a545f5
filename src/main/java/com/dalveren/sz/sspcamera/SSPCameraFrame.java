package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * Made by the camera engine's native side and handed to SSPCameraDisplayContext's streaming callbacks.
 */
@Keep
public class SSPCameraFrame {}
