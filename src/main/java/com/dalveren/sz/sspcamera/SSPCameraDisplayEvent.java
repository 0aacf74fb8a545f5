/*
 * Carries one display event code, an SSPCameraDisplayEventType value set at construction and never
 * changed afterwards.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

@Keep
public class SSPCameraDisplayEvent {
  private int eventType;

  public SSPCameraDisplayEvent(@SSPCameraDisplayEventType int type) {
    this.eventType = type;
  }

  public int getEventType() {
    return eventType;
  }
}
