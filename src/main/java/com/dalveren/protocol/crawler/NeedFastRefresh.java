/*
 * Three-state protobuf enum that keeps unknown (0) separate from an explicit true (1) and an
 * explicit false (2).
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum NeedFastRefresh implements ProtoEnum {
  NEEDFASTREFRESH_UNKNOWN(0),
  NEEDFASTREFRESH_TRUE(1),
  NEEDFASTREFRESH_FALSE(2);

  private final int value;

  private NeedFastRefresh(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
