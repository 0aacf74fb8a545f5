/*
 * Immutable Wire protobuf message holding one optional string, value, at tag 1, with a fluent
 * Builder that builds through the private constructor. Equality and hashing use only that string.
 * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a null
 * or zero-hashing value is recomputed on each call.
 */
package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WhatsappPlaceholder extends Message {

    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String value;

    private WhatsappPlaceholder(Builder builder) {
        this(builder.value);
        setBuilder(builder);
    }

    public WhatsappPlaceholder(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WhatsappPlaceholder)) return false;
        return equals(value, ((WhatsappPlaceholder) other).value);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = ( value != null ? value.hashCode() : 0 ));
    }

    public static final class Builder extends Message.Builder<WhatsappPlaceholder> {

        public String value;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise the base state and value are copied.
         */
        public Builder(WhatsappPlaceholder message) {
            super(message);
            if (message == null) return;
            this.value = message.value;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public WhatsappPlaceholder build() {
            return new WhatsappPlaceholder(this);
        }
    }
}
