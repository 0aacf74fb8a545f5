package com.dalveren.app.network.compat;

import android.util.Pair;

import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * T is bounded by the Wire Message type, so decoders produce Wire protobuf messages.
 */
public interface MessageDecoder<T extends Message> {

  /**
   * Decode raw data into a pair of a string and the decoded message.
   * @param data the raw protobuf data
   * @return a pair of a string and the decoded message
   * @throws IOException if decoding fails
   */
  @NotNull
  Pair<String, T> decode(byte[] data) throws IOException;
}
