/*
 * Immutable Wire protobuf message carrying a text string (tag 1) and a repeated list of
 * ChatTextTranslated messages (tag 2). Values reach it through the public constructor or through
 * Builder, whose build() calls the private constructor; Builder(ChatGeneralText) starts a builder
 * from an existing message. equals compares both fields, and hashCode caches a hash that combines
 * them.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatGeneralText extends Message {
    public static final String DEFAULT_TEXT = "";
    public static final List<ChatTextTranslated> DEFAULT_TRANSLATED_TEXT = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String text;
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = ChatTextTranslated.class)
    public final List<ChatTextTranslated> translated_text;

    public ChatGeneralText(String text, List<ChatTextTranslated> translated_text) {
        this.text = text;
        // translated_text goes through immutableCopyOf, while text is stored as given.
        this.translated_text = immutableCopyOf(translated_text);
    }

    private ChatGeneralText(Builder builder) {
        this(builder.text, builder.translated_text);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ChatGeneralText)) return false;
        ChatGeneralText o = (ChatGeneralText) obj;
        return equals(text, o.text) && equals(translated_text, o.translated_text);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (text != null ? text.hashCode() : 0);
            // Here the list comes second and a null list counts as 1, so with both fields null the
            // result is 0*37+1 = 1. Empty text hashes to 0 as well, so an empty text with a null
            // list also gives 1.
            result = result * 37 + (translated_text != null ? translated_text.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatGeneralText> {

        public String text;
        public List<ChatTextTranslated> translated_text;

        public Builder() {
        }

        public Builder(ChatGeneralText message) {
            super(message);
            if (message == null) return;
            this.text = message.text;
            // The list goes through copyOf, and text is assigned directly. A null message leaves
            // both fields null.
            this.translated_text = copyOf(message.translated_text);
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder translated_text(List<ChatTextTranslated> translated_text) {
            // The list is run through checkForNulls when set, while text(String) accepts any
            // value, including null.
            this.translated_text = checkForNulls(translated_text);
            return this;
        }

        @Override
        public ChatGeneralText build() {
            return new ChatGeneralText(this);
        }
    }
}
