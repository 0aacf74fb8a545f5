/*
 * Source-retained int codes selecting which frame to dump: 1 for the displayed frame, 2 for the
 * origin frame.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPCameraDumpFrameType {
  int SSPCameraDumpFrameTypeDisplay = 1;
  int SSPCameraDumpFrameTypeOrigin = 2;
}
