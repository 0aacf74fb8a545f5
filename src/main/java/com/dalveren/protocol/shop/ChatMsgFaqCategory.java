/*
 * Immutable Wire protobuf message for an FAQ category: a title string (tag 1) and a repeated list
 * of ChatMsgFaqEntry messages held as questions (tag 2). Builder fields are filled by chained
 * setters, and build() passes them through the private constructor to the public one. equals and
 * hashCode use both fields, and the hash is cached after its first computation.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatMsgFaqCategory extends Message {
    public static final String DEFAULT_TITLE = "";
    public static final List<ChatMsgFaqEntry> DEFAULT_QUESTIONS = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = ChatMsgFaqEntry.class)
    public final List<ChatMsgFaqEntry> questions;

    public ChatMsgFaqCategory(String title, List<ChatMsgFaqEntry> questions) {
        this.title = title;
        // questions goes through immutableCopyOf, while title is stored as given.
        this.questions = immutableCopyOf(questions);
    }

    private ChatMsgFaqCategory(Builder builder) {
        this(builder.title, builder.questions);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ChatMsgFaqCategory)) return false;
        ChatMsgFaqCategory o = (ChatMsgFaqCategory) obj;
        return equals(title, o.title) && equals(questions, o.questions);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (title != null ? title.hashCode() : 0);
            // A null questions list counts as 1, so an empty or null title with null questions
            // gives 0*37+1 = 1. Because title is mixed in first and multiplied by 37, swapping the
            // order would change every hash.
            result = result * 37 + (questions != null ? questions.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatMsgFaqCategory> {

        public String title;
        public List<ChatMsgFaqEntry> questions;

        public Builder() {
        }

        public Builder(ChatMsgFaqCategory message) {
            super(message);
            if (message == null) return;
            this.title = message.title;
            // questions goes through copyOf, and title is assigned directly. A null message leaves
            // both fields null.
            this.questions = copyOf(message.questions);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder questions(List<ChatMsgFaqEntry> questions) {
            // Only this list setter runs checkForNulls; title(String) accepts null.
            this.questions = checkForNulls(questions);
            return this;
        }

        @Override
        public ChatMsgFaqCategory build() {
            return new ChatMsgFaqCategory(this);
        }
    }
}
