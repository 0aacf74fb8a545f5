/*
 * Wire protobuf message with optional meta info (tag 1), text (tag 2), a repeated BotShortcut list
 * (tag 3) and clicked_shortcuts_number (tag 4, INT32), plus its Builder. Builder.buildTyped hands
 * the builder to a private constructor that runs the public one, which stores shortcuts through
 * Message.immutableCopyOf. The Builder copy constructor brings them back through Message.copyOf.
 * equals, hashCode, build, buildTyped and the shortcuts setter each give the static perfEntry hook
 * the first chance to answer, and hashCode caches its value in the inherited hashCode field.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatMsgFaqBotTextWithShortcut extends Message {
    public static IAFz3z perfEntry;
    public static final Integer DEFAULT_CLICKED_SHORTCUTS_NUMBER = 0;
    public static final List<BotShortcut> DEFAULT_SHORTCUTS = Collections.emptyList();
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer clicked_shortcuts_number;
    @ProtoField(tag = 1)
    public final ChatbotMetaInfo meta_info;
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = BotShortcut.class)
    public final List<BotShortcut> shortcuts;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String text;

    private ChatMsgFaqBotTextWithShortcut(Builder builder) {
        // Arguments follow tag numbers 1 to 4, not the order in which the fields are declared
        // above.
        this(builder.meta_info, builder.text, builder.shortcuts, builder.clicked_shortcuts_number);
        setBuilder(builder);
    }

    public ChatMsgFaqBotTextWithShortcut(ChatbotMetaInfo meta_info, String text, List<BotShortcut> shortcuts, Integer clicked_shortcuts_number) {
        this.meta_info = meta_info;
        this.text = text;
        this.shortcuts = Message.immutableCopyOf(shortcuts);
        this.clicked_shortcuts_number = clicked_shortcuts_number;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{other}, this, perfEntry, false, 5, new Class[]{Object.class}, boolean.class)) {
                return (Boolean) ShPerfC.perf(new Object[]{other}, this, perfEntry, false, 5, new Class[]{Object.class}, boolean.class);
            }
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMsgFaqBotTextWithShortcut)) {
            return false;
        }
        ChatMsgFaqBotTextWithShortcut that = (ChatMsgFaqBotTextWithShortcut) other;
        // All four fields must match; the chain stops at the first mismatch, and a null argument
        // has already returned false at the instanceof check.
        return equals(this.meta_info, that.meta_info) && equals(this.text, that.text) && equals(this.shortcuts, that.shortcuts) && equals(this.clicked_shortcuts_number, that.clicked_shortcuts_number);
    }

    @Override // java.lang.Object
    public int hashCode() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], int.class);
        if (perf.on) {
            return (Integer) perf.result;
        }
        // Past this check result is 0, and the code below reuses that 0 as the contribution of a
        // null clicked_shortcuts_number.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields with multiplier 37 as ((meta*37 + text)*37 + shortcuts)*37 + clicked,
        // nulls counting 0 except the list, which counts 1; for example all fields null except an
        // empty list and a clicked count of 0 give ((0 + 0)*37 + 1)*37 + 0 = 37.
        int metaHash = (this.meta_info != null ? this.meta_info.hashCode() : 0) * 37;
        int textHash = (this.text != null ? this.text.hashCode() : 0) + metaHash;
        List<BotShortcut> list = this.shortcuts;
        int shortcutsHash = ((list != null ? list.hashCode() : 1) + (textHash * 37)) * 37;
        if (this.clicked_shortcuts_number != null) {
            result = this.clicked_shortcuts_number.hashCode();
        }
        int combined = shortcutsHash + result;
        this.hashCode = combined;
        return combined;
    }

    public static final class Builder extends Message.Builder {
        public static IAFz3z perfEntry;
        public Integer clicked_shortcuts_number;
        public ChatbotMetaInfo meta_info;
        public List<BotShortcut> shortcuts;
        public String text;

        public Builder() {
        }

        public Builder(ChatMsgFaqBotTextWithShortcut message) {
            super(message);
            if (message != null) {
                this.meta_info = message.meta_info;
                this.text = message.text;
                List<BotShortcut> source = message.shortcuts;
                IAFz3z outerEntry = ChatMsgFaqBotTextWithShortcut.perfEntry;
                // The outer class's static hook gets a null receiver and a true flag; without it,
                // or when perf[0] is false, the list comes from Message.copyOf, otherwise from
                // perf[1].
                Object[] perf = outerEntry != null ? ShPerfB.perf(new Object[]{source}, null, outerEntry, true, 4, new Class[]{List.class}, List.class) : null;
                if (perf == null || !(Boolean) perf[0]) {
                    this.shortcuts = Message.copyOf(source);
                } else {
                    this.shortcuts = (List) perf[1];
                }
                this.clicked_shortcuts_number = message.clicked_shortcuts_number;
            }
        }

        public Builder meta_info(ChatbotMetaInfo meta_info) {
            this.meta_info = meta_info;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder shortcuts(List<BotShortcut> shortcuts) {
            // If the hook handles the call, its Builder is returned and this builder's list is
            // left unchanged; otherwise the list passes Message.Builder.checkForNulls before it is
            // stored.
            AFz2aModel perf = ShPerfA.perf(new Object[]{shortcuts}, this, perfEntry, false, 6, new Class[]{List.class}, Builder.class);
            if (perf.on) {
                return (Builder) perf.result;
            }
            this.shortcuts = Message.Builder.checkForNulls(shortcuts);
            return this;
        }

        public Builder clicked_shortcuts_number(Integer clicked_shortcuts_number) {
            this.clicked_shortcuts_number = clicked_shortcuts_number;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            // Declared as Message to match the base Builder; it delegates to buildTyped unless the
            // hook supplies a result.
            return perf.on ? (Message) perf.result : buildTyped();
        }

        public ChatMsgFaqBotTextWithShortcut buildTyped() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgFaqBotTextWithShortcut.class);
            // The private constructor copies all four builder fields through the public one and
            // then calls setBuilder.
            return perf.on ? (ChatMsgFaqBotTextWithShortcut) perf.result : new ChatMsgFaqBotTextWithShortcut(this);
        }
    }
}
