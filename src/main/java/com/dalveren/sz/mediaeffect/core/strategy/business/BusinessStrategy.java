/*
 * Describes one business strategy: its type, tag, version and priority, whether it is enabled, the
 * StrategyEntity it carries, a StrategyLocation it can be given, and the camera settings it
 * supplies, both remote and per camera key.
 */
package com.dalveren.sz.mediaeffect.core.strategy.business;

import com.dalveren.sz.mediaeffect.core.strategy.entity.StrategyEntity;
import com.dalveren.sz.mediaeffect.core.strategy.location.StrategyLocation;
import com.dalveren.sz.mediaeffect.entity.camera.SSZRemoteCameraConfig;
import com.dalveren.sz.sspcamera.SSPCameraConfig;

public interface BusinessStrategy {

  int getType();

  StrategyEntity getStrategyEntity();

  String getTag();

  boolean isEnabled();

  int getPriority();

  void setLocation(StrategyLocation location);

  SSZRemoteCameraConfig getRemoteCameraConfig();

  SSPCameraConfig getCameraConfig(String cameraKey);

  int getVersion();
}
