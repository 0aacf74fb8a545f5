package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ItemCollection. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class ChatProductInfo extends Message {
    private static final long serialVersionUID = 0L;

    public ChatProductInfo() {
    }

    private ChatProductInfo(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ChatProductInfo;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<ChatProductInfo> {
        public Builder() {
        }

        public Builder(ChatProductInfo message) {
            super(message);
        }

        @Override
        public ChatProductInfo build() {
            return new ChatProductInfo(this);
        }
    }
}
