/*
 * Defines an immutable Wire protocol message with four optional fields: a string text, a rich-text
 * flag, a nested RichTextInfo and a nested ChatTextTranslated. Callers build one either through
 * the public constructor or by filling a Builder and calling build. Builder.build asks the
 * Builder's own static perfEntry hook first, then falls through to build_2, which asks that hook
 * again before passing the Builder to the private constructor. The message's equals and hashCode
 * consult the separate outer perfEntry and run their field-by-field logic only when the hook does
 * not answer. The hash is cached in the inherited hashCode field after the first computation.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Four optional fields with tags 1 to 4. Any of them may be null, and construction never replaces
 * a null with a default.
 */
public final class ChatRichTextInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean has_rich_text;

    @ProtoField(tag = 3)
    public final RichTextInfo rich_text_info;

    @ProtoField(tag = 4)
    public final ChatTextTranslated translated_text;

    private static final long serialVersionUID = 0L;

    /**
     * Default for an absent has_rich_text. Neither constructor applies it, so a message built
     * without the flag holds null here, not FALSE.
     */
    public static final Boolean DEFAULT_HAS_RICH_TEXT = Boolean.FALSE;

    /**
     * Stores the arguments as given, with no checks. Nested messages are kept by reference.
     */
    public ChatRichTextInfo(
            String text,
            Boolean has_rich_text,
            RichTextInfo rich_text_info,
            ChatTextTranslated translated_text) {

        this.text = text;
        this.has_rich_text = has_rich_text;
        this.rich_text_info = rich_text_info;
        this.translated_text = translated_text;
    }

    /**
     * Called only from Builder.build_2. It reads the builder's fields at that moment, so later
     * setter calls on the builder leave this message unchanged.
     */
    private ChatRichTextInfo(com.dalveren.protocol.shop.ChatRichTextInfo.Builder builder) {
        this(
                builder.text,
                builder.has_rich_text,
                builder.rich_text_info,
                builder.translated_text);
        // Runs after all four fields are assigned and hands the builder to the Message base class.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        // ShPerfB.perf returns an array: element 0 says whether the hook answered, and element 1
        // is its answer. When element 0 is false, the normal comparison below runs.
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
        // Identity short-cut first. The instanceof test also rejects null, because instanceof is
        // false for null.
        if (obj == this) return true;
        if (!(obj instanceof ChatRichTextInfo)) return false;
        com.dalveren.protocol.shop.ChatRichTextInfo o =
                (com.dalveren.protocol.shop.ChatRichTextInfo) obj;
        // Compares the fields in tag order with the base class helper. All four must match for the
        // messages to be equal.
        return equals(text, o.text)
                && equals(has_rich_text, o.has_rich_text)
                && equals(rich_text_info, o.rich_text_info)
                && equals(translated_text, o.translated_text);
    }

    @Override
    public int hashCode() {
        // The hook is asked twice: once through ShPerfC.on to see whether it takes this call, then
        // through ShPerfC.perf for the value.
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
        // Zero means the hash has not been computed yet. A message whose fields all hash to zero,
        // such as one with every field null, therefore recomputes on each call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Folds the fields in tag order with multiplier 37, and a null field adds 0. Example:
            // only has_rich_text = FALSE (hash 1237) gives 0, then 1237, then 45769, then 1693453.
            hashCode = (text != null ? text.hashCode() : 0);
            hashCode = hashCode * 37 + (has_rich_text != null ? has_rich_text.hashCode() : 0);
            hashCode = hashCode * 37 + (rich_text_info != null ? rich_text_info.hashCode() : 0);
            hashCode = hashCode * 37 + (translated_text != null ? translated_text.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Mutable holder of field values whose setters return the builder so calls can chain. Each
     * build without a hook answer makes a new message from the current values.
     */
    public static final class Builder extends Message.Builder {

        // Performance hook; when set, calls may be answered by the hook instead.
        public static IAFz3z perfEntry;

        public String text;

        public Boolean has_rich_text;

        public RichTextInfo rich_text_info;

        public ChatTextTranslated translated_text;

        public Builder() {}

        /**
         * Seeds the builder from an existing message. A null message leaves every field null once
         * the base constructor has run.
         */
        public Builder(com.dalveren.protocol.shop.ChatRichTextInfo message) {
            super(message);
            if (message == null) return;
            this.text = message.text;
            this.has_rich_text = message.has_rich_text;
            this.rich_text_info = message.rich_text_info;
            this.translated_text = message.translated_text;
        }

        public com.dalveren.protocol.shop.ChatRichTextInfo.Builder text(String text) {
            this.text = text;
            return this;
        }

        public com.dalveren.protocol.shop.ChatRichTextInfo.Builder has_rich_text(
                Boolean has_rich_text) {
            this.has_rich_text = has_rich_text;
            return this;
        }

        public com.dalveren.protocol.shop.ChatRichTextInfo.Builder rich_text_info(
                RichTextInfo rich_text_info) {
            this.rich_text_info = rich_text_info;
            return this;
        }

        public com.dalveren.protocol.shop.ChatRichTextInfo.Builder translated_text(
                ChatTextTranslated translated_text) {
            this.translated_text = translated_text;
            return this;
        }

        /**
         * Overrides the base signature that returns Message. The concrete-typed result comes from
         * build_2.
         */
        @Override
        public Message build() {
            AFz2aModel perf =
                    ShPerfA.perf(
                            new Object[] {},
                            this,
                            perfEntry,
                            false,
                            3,
                            new Class[] {},
                            Message.class);
            // A hook answer is cast to Message and returned. Otherwise build_2 runs and consults
            // the same hook a second time.
            if (perf.on) {
                return (Message) perf.result;
            } else {
                return build_2();
            }
        }

        /**
         * Typed build step. It passes the hook the same id as build, but with ChatRichTextInfo as
         * the return type.
         */
        public ChatRichTextInfo build_2() {
            AFz2aModel perf =
                    ShPerfA.perf(
                            new Object[] {},
                            this,
                            perfEntry,
                            false,
                            3,
                            new Class[] {},
                            ChatRichTextInfo.class);
            if (perf.on) {
                return (ChatRichTextInfo) perf.result;
            } else {
                return new ChatRichTextInfo(this);
            }
        }
    }

    // Performance hook; when set, calls may be answered by the hook instead.
    public static IAFz3z perfEntry;
}
