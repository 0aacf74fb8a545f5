package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ChatRichTextInfo. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class RichTextInfo extends Message {
    private static final long serialVersionUID = 0L;

    public RichTextInfo() {
    }

    private RichTextInfo(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof RichTextInfo;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<RichTextInfo> {
        public Builder() {
        }

        public Builder(RichTextInfo message) {
            super(message);
        }

        @Override
        public RichTextInfo build() {
            return new RichTextInfo(this);
        }
    }
}
