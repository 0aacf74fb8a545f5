package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ChatMsgFaqCategory. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class ChatMsgFaqEntry extends Message {
    private static final long serialVersionUID = 0L;

    public ChatMsgFaqEntry() {
    }

    private ChatMsgFaqEntry(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ChatMsgFaqEntry;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<ChatMsgFaqEntry> {
        public Builder() {
        }

        public Builder(ChatMsgFaqEntry message) {
            super(message);
        }

        @Override
        public ChatMsgFaqEntry build() {
            return new ChatMsgFaqEntry(this);
        }
    }
}
