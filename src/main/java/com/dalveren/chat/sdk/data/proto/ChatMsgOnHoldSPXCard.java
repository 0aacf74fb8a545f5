/*
 * Holds an immutable chat card made of two ChatGeneralText fields and a repeated SPXParcelItemInfo
 * list, mapped to proto tags 1 to 3 through Wire's @ProtoField. The nested Builder collects values
 * in public fields, and build_2 hands them to a private constructor that also calls setBuilder.
 * equals, hashCode, build, build_2 and the list setter first ask the static perfEntry hook and
 * return its answer when it reports the call as handled. The hash is cached in the inherited
 * hashCode field after its first computation.
 */
package com.dalveren.chat.sdk.data.proto;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.protocol.shop.ChatGeneralText;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatMsgOnHoldSPXCard extends Message {

    /**
     * A static hook read by every instance and by the hooked methods before their own logic.
     */
    public static IAFz3z perfEntry;
    public static final List<SPXParcelItemInfo> DEFAULT_PARCEL_INFO_LIST = Collections.emptyList();
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 1)
    public final ChatGeneralText text;
    @ProtoField(tag = 2)
    public final ChatGeneralText title;
    @ProtoField(label = Message.Label.REPEATED, messageType = SPXParcelItemInfo.class, tag = 3)
    public final List<SPXParcelItemInfo> parcel_info_list;

    @Override
    public boolean equals(Object other) {
        // Here the hook is reached through ShPerfC's separate check, query and invoke calls, so a
        // handled call evaluates the hook twice.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{other}, this, perfEntry, false, 5,
                    new Class[]{Object.class}, Boolean.TYPE))
                return (boolean) ShPerfC.perf(new Object[]{other}, this, perfEntry,
                        false, 5, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMsgOnHoldSPXCard)) {
            return false;
        }
        ChatMsgOnHoldSPXCard o = (ChatMsgOnHoldSPXCard) other;
        // Null-safe field-by-field comparison through Message's equals helper. Only another
        // ChatMsgOnHoldSPXCard can reach this point.
        return equals(text, o.text)
                && equals(title, o.title)
                && equals(parcel_info_list, o.parcel_info_list);

    }

    @Override
    public int hashCode() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Integer.TYPE);
        if (perf.on) return (int) perf.result;

        // A cached value of 0 means not computed yet, so a true hash of 0 is recomputed each time.
        // Caching relies on the three fields being final.
        int result = hashCode;
        if (result == 0) {
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            // A null list contributes 1 where a null text contributes 0. With all fields null the
            // result runs 0, then 0, then 0*37+1 = 1.
            result = result * 37 + (parcel_info_list != null ? parcel_info_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public ChatMsgOnHoldSPXCard(ChatGeneralText text, ChatGeneralText title, List<SPXParcelItemInfo> list) {
        this.text = text;
        this.title = title;
        // The list is stored through Message.immutableCopyOf, while both texts are kept as passed.
        this.parcel_info_list = Message.immutableCopyOf(list);
    }

    private ChatMsgOnHoldSPXCard(ChatMsgOnHoldSPXCard.Builder builder) {
        this(builder.text, builder.title, builder.parcel_info_list);
        // setBuilder must follow this(), and it is what separates this path from the public
        // constructor.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder {

        public static IAFz3z perfEntry;
        public ChatGeneralText text;
        public ChatGeneralText title;
        public List<SPXParcelItemInfo> parcel_info_list;

        public Builder() {

        }

        @Override
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            if (perf.on) return (Message) perf.result;
            return build_2();
        }

        /**
         * A null message skips the copying and leaves every field null.
         */
        public Builder(ChatMsgOnHoldSPXCard message) {
            super(message);
            if (message == null) {
                return;
            }
            this.text = message.text;
            this.title = message.title;
            // The list is taken through Message.copyOf rather than sharing the message's field.
            this.parcel_info_list = Message.copyOf(message.parcel_info_list);
        }

        public ChatMsgOnHoldSPXCard build_2() {
            // When entered from build, this is the hook's second consultation for the same build.
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgOnHoldSPXCard.class);
            if (perf.on) return (ChatMsgOnHoldSPXCard) perf.result;
            return new ChatMsgOnHoldSPXCard(this);
        }

        public Builder text(ChatGeneralText value) {
            this.text = value;
            return this;
        }

        public Builder title(ChatGeneralText value) {
            this.title = value;
            return this;
        }

        public Builder parcel_info_list(List<SPXParcelItemInfo> parcel_info_list) {
            IAFz3z perfEntry = Builder.perfEntry;
            if (perfEntry != null) {
                Object[] perf = ShPerfB.perf(new Object[]{parcel_info_list}, this, perfEntry, false, 4, new Class[]{List.class}, Builder.class);
                // perf[0] is the handled flag and perf[1] the Builder to return in that case.
                if ((boolean) perf[0]) return (Builder) perf[1];
            }
            // checkForNulls rejects a list containing null elements before it is stored.
            this.parcel_info_list = checkForNulls(parcel_info_list);
            return this;
        }

    }
}
