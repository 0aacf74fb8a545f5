/*
 * Gives each constant a fixed protobuf enum number, 0 for unknown, exposed through getValue for
 * encoding.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum FieldType implements ProtoEnum {
  FIELD_TYPE_UNKNOWN(0),
  FIELD_TYPE_PDP(1);

  private final int value;

  private FieldType(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
