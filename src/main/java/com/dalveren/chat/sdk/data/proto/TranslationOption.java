/*
 * Immutable Wire protobuf message with one optional boolean, skip_translation, at field tag 1.
 * Instances come from the public constructor or from Builder.build. Builder.build goes through the
 * private constructor, so the builder's state is handed to the Message base as well. Equality
 * compares only that field, and the hash is cached in the inherited hashCode field.
 */
package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TranslationOption extends Message {

    private static final long serialVersionUID = 0;

    /**
     * Value readers can assume when skip_translation is null, meaning the field was not set.
     */
    public static final Boolean DEFAULT_SKIP_TRANSLATION = Boolean.FALSE;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean skip_translation;

    private TranslationOption(Builder builder) {
        this(builder.skip_translation);
        setBuilder(builder);
    }

    public TranslationOption(Boolean skip_translation) {
        this.skip_translation = skip_translation;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TranslationOption)) return false;
        return equals(skip_translation, ((TranslationOption) other).skip_translation);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A null field hashes to 0, so in that case the hash is
        // recomputed on every call.
        int result = hashCode;
        return result != 0 ? result : (hashCode = ( skip_translation != null ? skip_translation.hashCode() : 0 ));
    }

    public static final class Builder extends Message.Builder<TranslationOption> {

        public Boolean skip_translation;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise the base state and skip_translation are
         * copied.
         */
        public Builder(TranslationOption message) {
            super(message);
            if (message == null) return;
            this.skip_translation = message.skip_translation;
        }

        public Builder skip_translation(Boolean skip_translation) {
            this.skip_translation = skip_translation;
            return this;
        }

        @Override
        public TranslationOption build() {
            return new TranslationOption(this);
        }
    }
}
