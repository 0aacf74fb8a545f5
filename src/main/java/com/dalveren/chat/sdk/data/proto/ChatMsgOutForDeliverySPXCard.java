/*
 * Holds an immutable chat card with two ChatGeneralText fields, a repeated SPXParcelItemInfo list
 * and a single delivery_address string, mapped to proto tags 1 to 4 through Wire's @ProtoField. A
 * card comes from the public constructor or from the nested Builder, whose build_2 feeds the
 * Builder's public fields to a private constructor. equals, hashCode, build, build_2 and the list
 * setter first consult the static perfEntry hook and return its result when it says it handled the
 * call. The delivery_address setter and the two text setters skip the hook and only assign. The
 * hash is cached in the inherited hashCode field once computed.
 */
package com.dalveren.chat.sdk.data.proto;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfC;
import com.dalveren.protocol.shop.ChatGeneralText;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatMsgOutForDeliverySPXCard extends Message {

    /**
     * A static hook shared by all instances and checked by the hooked methods before their normal
     * logic.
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
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String delivery_address;

    @Override
    public boolean equals(Object other) {
        // The ShPerfC check is done in two steps, first asking whether the hook handles the call
        // and then invoking it, so the argument array is built twice.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{other}, this, perfEntry, false, 5,
                    new Class[]{Object.class}, Boolean.TYPE))
                return (boolean) ShPerfC.perf(new Object[]{other}, this, perfEntry,
                        false, 5, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMsgOutForDeliverySPXCard)) {
            return false;
        }
        ChatMsgOutForDeliverySPXCard o = (ChatMsgOutForDeliverySPXCard) other;
        // All four fields are compared with Message's null-safe equals helper, including the plain
        // string delivery_address.
        return equals(text, o.text)
                && equals(title, o.title)
                && equals(parcel_info_list, o.parcel_info_list)
                && equals(delivery_address, o.delivery_address);

    }

    @Override
    public int hashCode() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Integer.TYPE);
        if (perf.on) return (int) perf.result;

        // The inherited hashCode field serves as a cache with 0 as the not-yet-computed marker, so
        // a real hash of 0 is recomputed on each call. It stays valid because every field is
        // final.
        int result = hashCode;
        if (result == 0) {
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            // Only the list maps null to 1. Both texts and delivery_address map null to 0, so an
            // all-null card gives 0, then 0, then 1, then 1*37+0 = 37.
            result = result * 37 + (parcel_info_list != null ? parcel_info_list.hashCode() : 1);
            result = result * 37 + (delivery_address != null ? delivery_address.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public ChatMsgOutForDeliverySPXCard(ChatGeneralText text, ChatGeneralText title, List<SPXParcelItemInfo> list,
                                        String delivery_address) {
        this.text = text;
        this.title = title;
        // Only the list goes through Message.immutableCopyOf. The texts and the address string are
        // stored as given.
        this.parcel_info_list = Message.immutableCopyOf(list);
        this.delivery_address = delivery_address;
    }

    private ChatMsgOutForDeliverySPXCard(ChatMsgOutForDeliverySPXCard.Builder builder) {
        this(builder.text, builder.title, builder.parcel_info_list, builder.delivery_address);
        // setBuilder runs after this(), letting the Message base take its state from the builder,
        // which the public constructor does not do.
        setBuilder(builder);
    }

    /**
     * The mutable counterpart of the card. Its fields start null, and build_2 passes them in
     * declaration order to the private constructor.
     */
    public static final class Builder extends Message.Builder {

        public static IAFz3z perfEntry;
        public ChatGeneralText text;
        public ChatGeneralText title;
        public List<SPXParcelItemInfo> parcel_info_list;
        public String delivery_address;

        public Builder() {

        }

        @Override
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            // When the hook declines, this forwards to build_2 so one construction path serves
            // both return types.
            if (perf.on) return (Message) perf.result;
            return build_2();
        }

        public Builder(ChatMsgOutForDeliverySPXCard message) {
            super(message);
            // A null source leaves all four fields null, matching the no-arg constructor.
            if (message == null) {
                return;
            }
            this.text = message.text;
            this.title = message.title;
            // Only the list is re-created through Message.copyOf. The texts and the address are
            // shared by reference.
            this.parcel_info_list = Message.copyOf(message.parcel_info_list);
            this.delivery_address = message.delivery_address;
        }

        public ChatMsgOutForDeliverySPXCard build_2() {
            // When called from build, this consults the hook a second time before constructing the
            // card.
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgOutForDeliverySPXCard.class);
            if (perf.on) return (ChatMsgOutForDeliverySPXCard) perf.result;
            return new ChatMsgOutForDeliverySPXCard(this);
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
            // A handled hook call returns the hook's Builder without touching parcel_info_list.
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(new Object[]{parcel_info_list}, this, perfEntry, false, 5,
                        new Class[]{List.class}, Builder.class))
                    return (Builder) ShPerfC.perf(new Object[]{parcel_info_list},
                            this, perfEntry, false, 5, new Class[]{List.class}, Builder.class);
            }
            // checkForNulls rejects a list containing null elements before it replaces the stored
            // list.
            this.parcel_info_list = checkForNulls(parcel_info_list);
            return this;
        }

        public Builder delivery_address(String delivery_address) {
            // Unlike the list setter, this takes no hook check and no null check, so null clears
            // the address.
            this.delivery_address = delivery_address;
            return this;
        }
    }
}
