package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ChatTextWithBubble. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class TextWithBubbleBizInfo extends Message {
    private static final long serialVersionUID = 0L;

    public TextWithBubbleBizInfo() {
    }

    private TextWithBubbleBizInfo(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof TextWithBubbleBizInfo;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<TextWithBubbleBizInfo> {
        public Builder() {
        }

        public Builder(TextWithBubbleBizInfo message) {
            super(message);
        }

        @Override
        public TextWithBubbleBizInfo build() {
            return new TextWithBubbleBizInfo(this);
        }
    }
}
