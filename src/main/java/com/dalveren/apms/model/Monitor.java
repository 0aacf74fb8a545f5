package com.dalveren.apms.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The APMS upload message, written by hand as protoc's lite generator makes it, with only what the senders use:
 * {@code Info} holds the already encoded monitor records, field 1 ({@code repeated bytes data}).
 */
public final class Monitor {
  private Monitor() {}

  public static final class Info {
    private final List<ByteString> data;

    private Info(List<ByteString> data) {
      this.data = Collections.unmodifiableList(new ArrayList<>(data));
    }

    public List<ByteString> getDataList() {
      return data;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public byte[] toByteArray() {
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (ByteString item : data) {
          out.writeBytes(1, item);
        }
        out.flush();
        return bytes.toByteArray();
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }

    public static final class Builder {
      private final List<ByteString> data = new ArrayList<>();

      private Builder() {}

      public Builder addAllData(Iterable<? extends ByteString> values) {
        for (ByteString value : values) {
          data.add(value);
        }
        return this;
      }

      public Info build() {
        return new Info(data);
      }
    }
  }
}
