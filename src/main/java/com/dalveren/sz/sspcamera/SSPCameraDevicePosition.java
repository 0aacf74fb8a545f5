/*
 * Camera selection codes: none 0, back 1, front 2; SSPCameraConfig's builder defaults to front.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPCameraDevicePosition {
  int CAMERA_DEVICE_NONE = 0;
  int CAMERA_DEVICE_BACK = 1;
  int CAMERA_DEVICE_FRONT = 2;
}
