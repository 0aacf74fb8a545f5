/*
 * Immutable Wire protobuf message pairing a repeated uint64 message_ids list (tag 1) with a single
 * uint64 type (tag 2). Builder collects values in public fields, and build() hands them to the
 * private constructor, which delegates to the public one. equals compares both fields, and
 * hashCode combines them and caches the result once it is computed.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatBundleMessage extends Message {
    public static final List<Long> DEFAULT_MESSAGE_IDS = Collections.emptyList();
    public static final Long DEFAULT_TYPE = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 values are held in signed Java Long, so ids above Long.MAX_VALUE show up as negative
     * numbers here.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, type = Message.Datatype.UINT64)
    public final List<Long> message_ids;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long type;

    public ChatBundleMessage(List<Long> message_ids, Long type) {
        this.message_ids = immutableCopyOf(message_ids);
        this.type = type;
    }

    private ChatBundleMessage(Builder builder) {
        this(builder.message_ids, builder.type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ChatBundleMessage)) return false;
        ChatBundleMessage o = (ChatBundleMessage) obj;
        return equals(message_ids, o.message_ids) && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With both fields null the result is 1*37+0 = 37. A null list and an empty
            // message_ids list both contribute 1, so they hash alike.
            result = (message_ids != null ? message_ids.hashCode() : 1);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatBundleMessage> {

        public List<Long> message_ids;
        public Long type;

        public Builder() {
        }

        public Builder(ChatBundleMessage message) {
            super(message);
            if (message == null) return;
            // Only the list goes through copyOf; type is assigned directly.
            this.message_ids = copyOf(message.message_ids);
            this.type = message.type;
        }

        public Builder message_ids(List<Long> message_ids) {
            // checkForNulls runs only on this list setter; type(Long) stores whatever it is given.
            this.message_ids = checkForNulls(message_ids);
            return this;
        }

        public Builder type(Long type) {
            this.type = type;
            return this;
        }

        @Override
        public ChatBundleMessage build() {
            return new ChatBundleMessage(this);
        }
    }
}
