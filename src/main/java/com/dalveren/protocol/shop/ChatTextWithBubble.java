/*
 * Defines an immutable Wire protocol message that pairs a nested ChatGeneralText with an int32
 * bubble_type, a nested TextWithBubbleBizInfo and the boolean skip_check_chatbot_session. Callers
 * create instances directly or through Builder, whose build asks the Builder's static hook and
 * then delegates to build_2. build_2 asks the same hook once more and otherwise calls the private
 * constructor. Every hook check here, including the build path, follows the ShPerfC pattern of
 * asking on and then perf. The message-level equals is the exception: it uses the ShPerfB array
 * result.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Four optional fields with tags 1 to 4. Two are nested messages, one is an int32 and one is a
 * boolean, and each may be null.
 */
public final class ChatTextWithBubble extends Message {

    @ProtoField(tag = 1)
    public final ChatGeneralText text;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer bubble_type;

    @ProtoField(tag = 3)
    public final TextWithBubbleBizInfo biz_info;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean skip_check_chatbot_session;

    private static final long serialVersionUID = 0L;

    /**
     * Default for an absent bubble_type. The constructors never apply it, so an unset bubble_type
     * stays null rather than 0.
     */
    public static final Integer DEFAULT_BUBBLE_TYPE = Integer.valueOf(0);

    /**
     * Same rule for the flag: an unset value reads as null, not FALSE.
     */
    public static final Boolean DEFAULT_SKIP_CHECK_CHATBOT_SESSION = Boolean.FALSE;

    /**
     * Stores all four arguments by reference, without validation.
     */
    public ChatTextWithBubble(
            ChatGeneralText text,
            Integer bubble_type,
            TextWithBubbleBizInfo biz_info,
            Boolean skip_check_chatbot_session) {

        this.text = text;
        this.bubble_type = bubble_type;
        this.biz_info = biz_info;
        this.skip_check_chatbot_session = skip_check_chatbot_session;
    }

    /**
     * Called only from Builder.build_2, using the builder's field values at that moment.
     */
    private ChatTextWithBubble(
            com.dalveren.protocol.shop.ChatTextWithBubble.Builder builder) {
        this(
                builder.text,
                builder.bubble_type,
                builder.biz_info,
                builder.skip_check_chatbot_session);
        // Hands the builder to the Message base class after the fields are final.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        // Element 0 of the returned array says whether the hook handled the call, and element 1
        // carries its boolean answer. When the hook declines, the comparison falls through.
        if (perfEntry != null) {
            Object[] result =
                    ShPerfB.perf(
                            new Object[] {
                                obj
                            }, this, perfEntry, false, 4, new Class[] {
                                Object.class
                            }, boolean.class);
            if (((Boolean) result[0]).booleanValue()) {
                return (boolean) result[1];
            }
        }
        // Identity check first, then a type check that also turns null into false.
        if (obj == this) return true;
        if (!(obj instanceof ChatTextWithBubble)) return false;
        com.dalveren.protocol.shop.ChatTextWithBubble o =
                (com.dalveren.protocol.shop.ChatTextWithBubble) obj;
        // All four fields must be equal under the base class helper, compared in tag order.
        return equals(text, o.text)
                && equals(bubble_type, o.bubble_type)
                && equals(biz_info, o.biz_info)
                && equals(skip_check_chatbot_session, o.skip_check_chatbot_session);
    }

    @Override
    public int hashCode() {
        // ShPerfC.on decides whether the hook takes the call. Only then does ShPerfC.perf run to
        // fetch the int result, so an answered call reaches the hook twice.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(
                        new Object[] {},
                        this,
                        perfEntry,
                        false,
                        5,
                        new Class[] {},
                        int.class)) {
            return ((Integer)
                            ShPerfC.perf(
                                    new Object[] {},
                                    this,
                                    perfEntry,
                                    false,
                                    5,
                                    new Class[] {},
                                    int.class))
                    .intValue();
        }
        // The inherited field caches the hash, and 0 means not yet computed. A message that truly
        // hashes to 0 is recomputed every time.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Null adds 0, so a null bubble_type and a bubble_type of 0 hash alike even though
            // equals tells them apart. Example: bubble_type 0 and skip_check_chatbot_session TRUE
            // (hash 1231), others null: 0, 0, 0, then 1231.
            hashCode = (text != null ? text.hashCode() : 0);
            hashCode = hashCode * 37 + (bubble_type != null ? bubble_type.hashCode() : 0);
            hashCode = hashCode * 37 + (biz_info != null ? biz_info.hashCode() : 0);
            hashCode =
                    hashCode * 37
                            + (skip_check_chatbot_session != null
                                    ? skip_check_chatbot_session.hashCode()
                                    : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Mutable collector whose setters return the builder for chaining. Its own static perfEntry is
     * separate from the message's field.
     */
    public static final class Builder extends Message.Builder {

        // Performance hook; when set, calls may be answered by the hook instead.
        public static IAFz3z perfEntry;

        public ChatGeneralText text;

        public Integer bubble_type;

        public TextWithBubbleBizInfo biz_info;

        public Boolean skip_check_chatbot_session;

        public Builder() {}

        /**
         * Copies each field reference from the message. For a null message, it returns right after
         * the base constructor with all fields null.
         */
        public Builder(com.dalveren.protocol.shop.ChatTextWithBubble message) {
            super(message);
            if (message == null) return;
            this.text = message.text;
            this.bubble_type = message.bubble_type;
            this.biz_info = message.biz_info;
            this.skip_check_chatbot_session = message.skip_check_chatbot_session;
        }

        public com.dalveren.protocol.shop.ChatTextWithBubble.Builder text(ChatGeneralText text) {
            this.text = text;
            return this;
        }

        public com.dalveren.protocol.shop.ChatTextWithBubble.Builder bubble_type(
                Integer bubble_type) {
            this.bubble_type = bubble_type;
            return this;
        }

        public com.dalveren.protocol.shop.ChatTextWithBubble.Builder biz_info(
                TextWithBubbleBizInfo biz_info) {
            this.biz_info = biz_info;
            return this;
        }

        public com.dalveren.protocol.shop.ChatTextWithBubble.Builder skip_check_chatbot_session(
                Boolean skip_check_chatbot_session) {
            this.skip_check_chatbot_session = skip_check_chatbot_session;
            return this;
        }

        /**
         * Unlike ChatRichTextInfo.Builder, which uses ShPerfA, this build asks ShPerfC.on before
         * ShPerfC.perf. The hook is therefore reached twice when it answers.
         */
        @Override
        public Message build() {
            if (ShPerfC.checkNotNull(perfEntry)
                    && ShPerfC.on(
                            new Object[] {},
                            this,
                            perfEntry,
                            false,
                            5,
                            new Class[] {},
                            Message.class)) {
                return (Message)
                        ShPerfC.perf(
                                new Object[] {},
                                this,
                                perfEntry,
                                false,
                                5,
                                new Class[] {},
                                Message.class);
            }
            // Without a hook answer, build_2 decides, repeating the check with the concrete return
            // type.
            return build_2();
        }

        /**
         * Typed build step, using the same hook id as build but with ChatTextWithBubble as the
         * return type.
         */
        public ChatTextWithBubble build_2() {
            if (ShPerfC.checkNotNull(perfEntry)
                    && ShPerfC.on(
                            new Object[] {},
                            this,
                            perfEntry,
                            false,
                            5,
                            new Class[] {},
                            ChatTextWithBubble.class)) {
                return (ChatTextWithBubble)
                        ShPerfC.perf(
                                new Object[] {},
                                this,
                                perfEntry,
                                false,
                                5,
                                new Class[] {},
                                ChatTextWithBubble.class);
            }
            // Reads the builder's current values into a new message.
            return new ChatTextWithBubble(this);
        }
    }

    // Performance hook; when set, calls may be answered by the hook instead.
    public static IAFz3z perfEntry;
}
