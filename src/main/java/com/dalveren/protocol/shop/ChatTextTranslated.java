package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ChatGeneralText, ChatRichTextInfo and ChatMsgFaqChatbotIntent. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class ChatTextTranslated extends Message {
    private static final long serialVersionUID = 0L;

    public ChatTextTranslated() {
    }

    private ChatTextTranslated(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ChatTextTranslated;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<ChatTextTranslated> {
        public Builder() {
        }

        public Builder(ChatTextTranslated message) {
            super(message);
        }

        @Override
        public ChatTextTranslated build() {
            return new ChatTextTranslated(this);
        }
    }
}
