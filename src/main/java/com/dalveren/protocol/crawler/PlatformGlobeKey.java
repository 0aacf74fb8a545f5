/*
 * Protobuf enum with a single constant numbered 1; no constant has the value 0.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum PlatformGlobeKey implements ProtoEnum {
  PLATFORM_GLOBE_KEY_SHIPPING_PROMOTIONS(1);

  private final int value;

  private PlatformGlobeKey(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
