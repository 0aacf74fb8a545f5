package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside the FAQ-bot chat messages. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class ChatbotMetaInfo extends Message {
    private static final long serialVersionUID = 0L;

    public ChatbotMetaInfo() {
    }

    private ChatbotMetaInfo(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ChatbotMetaInfo;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<ChatbotMetaInfo> {
        public Builder() {
        }

        public Builder(ChatbotMetaInfo message) {
            super(message);
        }

        @Override
        public ChatbotMetaInfo build() {
            return new ChatbotMetaInfo(this);
        }
    }
}
