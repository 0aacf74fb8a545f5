/*
 * Binds each constant to its protobuf enum number, zero for unknown and one for self, returned by
 * getValue.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum FulfilledType implements ProtoEnum {
  FULFILLEDTYPE_UNKNOWN(0),
  FULFILLEDTYPE_SELF(1);

  private final int value;

  private FulfilledType(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
