/*
 * Uses three protobuf enum numbers so that unknown (0) stays distinct from true (1) and false (2),
 * unlike a plain boolean.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum InstallmentType implements ProtoEnum {
  INSTALLMENTTYPE_UNKNOWN(0),
  INSTALLMENTTYPE_TRUE(1),
  INSTALLMENTTYPE_FALSE(2);

  private final int value;

  private InstallmentType(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
