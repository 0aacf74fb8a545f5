/*
 * Protobuf enum with two options; their getValue numbers, 0 for the unknown option and 1 for the
 * other, are what gets encoded.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum LogisticsOption implements ProtoEnum {
  LogisticsOption_UNKNOWN(0),
  LogisticsOption_TIKINOW(1);

  private final int value;

  private LogisticsOption(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
