package com.dalveren.sz.sargeras.camera.data;

import androidx.annotation.Keep;

/**
 * The zoom factors a camera allows; 1 to 1 when it cannot zoom.
 */
@Keep
public class SSPCameraZoomRange {
    public float min = 1.0f;
    public float max = 1.0f;
}
