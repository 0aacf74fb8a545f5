/*
 * Int codes for display events carried by SSPCameraDisplayEvent; source retention drops the
 * annotation after compilation, leaving only the constants.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface SSPCameraDisplayEventType {
  int SSPCameraDisplayEventTypeUnknow = 0;
  int SSPCameraDisplayEventTypeFirstFrame = 1;
  int SSPCameraDisplayEventTypeSeekDone = 2;
  // 合拍中检测到人
  int SSPCameraDisplayEventTypeDuetHasHuman = 3;
}
