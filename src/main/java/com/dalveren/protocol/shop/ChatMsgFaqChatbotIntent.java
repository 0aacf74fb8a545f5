/*
 * Wire protobuf message for a chatbot intent: a UINT64 intent_id (tag 1), text (tag 2), BYTES
 * pass_through_data held as an okio ByteString (tag 3) and a nested ChatTextTranslated (tag 4),
 * with a Builder. Every field is assigned as given, both in the constructor and in the Builder
 * copy constructor. equals, hashCode, build and buildTyped first consult the static perfEntry
 * hook, each through one of the ShPerf helper shapes, and return the hook's value when it reports
 * the call handled. hashCode is cached in the inherited field.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ChatMsgFaqChatbotIntent extends Message {
    public static IAFz3z perfEntry;
    /**
     * Defaults for absent fields are 0 for the id and ByteString.EMPTY for the bytes; the
     * constructor does not apply them itself.
     */
    public static final Long DEFAULT_INTENT_ID = 0L;
    public static final ByteString DEFAULT_PASS_THROUGH_DATA = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long intent_id;
    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public final ByteString pass_through_data;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String text;
    @ProtoField(tag = 4)
    public final ChatTextTranslated translated_text;

    private ChatMsgFaqChatbotIntent(Builder builder) {
        this(builder.intent_id, builder.text, builder.pass_through_data, builder.translated_text);
        setBuilder(builder);
    }

    public ChatMsgFaqChatbotIntent(Long intent_id, String text, ByteString pass_through_data, ChatTextTranslated translated_text) {
        this.intent_id = intent_id;
        this.text = text;
        this.pass_through_data = pass_through_data;
        this.translated_text = translated_text;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            // perf[0] tells whether the hook handled the call, and perf[1] carries its Boolean
            // answer.
            Object[] perf = ShPerfB.perf(new Object[]{other}, this, entry, false, 4, new Class[]{Object.class}, boolean.class);
            if ((Boolean) perf[0]) {
                return (Boolean) perf[1];
            }
        }
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof ChatMsgFaqChatbotIntent)) {
                return false;
            }
            ChatMsgFaqChatbotIntent o = (ChatMsgFaqChatbotIntent) other;
            // Fields are compared in tag order; the instanceof check above makes a null argument
            // return false before the cast.
            return equals(this.intent_id, o.intent_id) && equals(this.text, o.text) && equals(this.pass_through_data, o.pass_through_data) && equals(this.translated_text, o.translated_text);
        }
    }

    @Override
    public int hashCode() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], int.class)) {
                return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], int.class);
            }
        }
        int result = this.hashCode;
        // 0 marks an uncomputed hash, so a message whose fold comes out as 0, such as one with
        // every field null, is recomputed on each call.
        if (result == 0) {
            // Computes ((id*37 + text)*37 + data)*37 + translated, nulls counting 0; for example
            // intent_id 5 with the rest null gives ((5*37)*37)*37 = 253265.
            result = ((((((this.intent_id != null ? this.intent_id.hashCode() : 0) * 37) + (this.text != null ? this.text.hashCode() : 0)) * 37) + (this.pass_through_data != null ? this.pass_through_data.hashCode() : 0)) * 37) + (this.translated_text != null ? this.translated_text.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder {
        public static IAFz3z perfEntry;
        public Long intent_id;
        public String text;
        public ByteString pass_through_data;
        public ChatTextTranslated translated_text;

        public Builder() {
        }

        /**
         * Takes each field reference from the message; a null message leaves all four unset.
         */
        public Builder(ChatMsgFaqChatbotIntent message) {
            super(message);
            if (message != null) {
                this.intent_id = message.intent_id;
                this.text = message.text;
                this.pass_through_data = message.pass_through_data;
                this.translated_text = message.translated_text;
            }
        }

        public Builder intent_id(Long intent_id) {
            this.intent_id = intent_id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder pass_through_data(ByteString pass_through_data) {
            this.pass_through_data = pass_through_data;
            return this;
        }

        public Builder translated_text(ChatTextTranslated translated_text) {
            this.translated_text = translated_text;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            // Declared as Message to match the base Builder; it delegates to buildTyped unless the
            // hook returns first.
            return perf.on ? (Message) perf.result : buildTyped();
        }

        public ChatMsgFaqChatbotIntent buildTyped() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgFaqChatbotIntent.class);
            // The private constructor passes the four builder fields to the public one in tag
            // order and then calls setBuilder.
            return perf.on ? (ChatMsgFaqChatbotIntent) perf.result : new ChatMsgFaqChatbotIntent(this);
        }
    }
}
