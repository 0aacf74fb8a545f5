/*
 * Holds an immutable chat card with two ChatGeneralText fields, a repeated SPXParcelItemInfo list
 * and a repeated string list, mapped to proto tags 1 to 4 through Wire's @ProtoField. Values
 * arrive through the public constructor or through the nested Builder, whose setters fill public
 * fields that build_2 passes to the private constructor. equals, hashCode, build, build_2 and both
 * list setters first consult the static perfEntry hook and return its result when it reports the
 * call as handled. The hash is computed once and cached in the inherited hashCode field.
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

public final class ChatMsgDeliveredSPXCard extends Message {

    /**
     * A static hook shared by every instance and consulted before the normal logic of the hooked
     * methods.
     */
    public static IAFz3z perfEntry;
    public static final List<SPXParcelItemInfo> DEFAULT_PARCEL_INFO_LIST = Collections.emptyList();
    public static final List<String> DEFAULT_DELIVERY_PROOF_IMAGE_LIST = Collections.emptyList();
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 1)
    public final ChatGeneralText text;
    @ProtoField(tag = 2)
    public final ChatGeneralText title;
    @ProtoField(label = Message.Label.REPEATED, messageType = SPXParcelItemInfo.class, tag = 3)
    public final List<SPXParcelItemInfo> parcel_info_list;
    @ProtoField(label = Message.Label.REPEATED, tag = 4, type = Message.Datatype.STRING)
    public final List<String> delivery_proof_image_list;

    @Override
    public boolean equals(Object other) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{other}, this, perfEntry, false, 6, new Class[]{Object.class}, Boolean.TYPE);
        // perf.on means the hook answered, so its boolean is returned and none of the field
        // comparison runs.
        if (perf.on) {
            return (boolean) perf.result;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMsgDeliveredSPXCard)) {
            return false;
        }
        ChatMsgDeliveredSPXCard o = (ChatMsgDeliveredSPXCard) other;
        // Fields are compared with Message's null-safe equals helper, so two cards whose text is
        // null in both count as equal there. The chain stops at the first mismatch.
        return equals(text, o.text)
                && equals(title, o.title)
                && equals(parcel_info_list, o.parcel_info_list)
                && equals(delivery_proof_image_list, o.delivery_proof_image_list);
    }

    @Override
    public int hashCode() {
        // Unlike equals, this guards the ShPerfB call with a local null check and reads the array
        // as [0] for the handled flag and [1] for the result.
        IAFz3z perfEntry = ChatMsgDeliveredSPXCard.perfEntry;
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], Integer.TYPE);
            if ((boolean) perf[0]) {
                return (int) perf[1];
            }
        }

        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // card whose real hash is 0 is recomputed on every call. The cache stays valid because all
        // four fields are final.
        int result = hashCode;
        if (result == 0) {
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            // A null list adds 1 where a null text adds 0. With every field null the result runs
            // 0, then 0, then 0*37+1 = 1, then 1*37+1 = 38.
            result = result * 37 + (parcel_info_list != null ? parcel_info_list.hashCode() : 1);
            result = result * 37 + (delivery_proof_image_list != null ? delivery_proof_image_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public ChatMsgDeliveredSPXCard(ChatGeneralText text, ChatGeneralText title, List<SPXParcelItemInfo> list, List<String> list2) {
        this.text = text;
        this.title = title;
        // Lists are stored through Message.immutableCopyOf rather than as the caller's references,
        // while the texts are kept as given.
        this.parcel_info_list = Message.immutableCopyOf(list);
        this.delivery_proof_image_list = Message.immutableCopyOf(list2);
    }

    private ChatMsgDeliveredSPXCard(ChatMsgDeliveredSPXCard.Builder builder) {
        this(builder.text, builder.title, builder.parcel_info_list, builder.delivery_proof_image_list);
        // setBuilder follows this() because the constructor call must come first. It lets the
        // Message base take its state from the builder, which the public constructor path skips.
        setBuilder(builder);
    }

    /**
     * The mutable counterpart of the card. Its public fields start null and are set by the setters
     * or copied from an existing card.
     */
    public static final class Builder extends Message.Builder {

        public static IAFz3z perfEntry;
        public ChatGeneralText text;
        public ChatGeneralText title;
        public List<SPXParcelItemInfo> parcel_info_list;
        public List<String> delivery_proof_image_list;

        public Builder() {

        }

        @Override
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            // When the hook does not answer, this delegates to build_2, so both entry points share
            // one construction path. build only widens the return type to Message.
            if (perf.on) return (Message) perf.result;
            return build_2();
        }
        public Builder(ChatMsgDeliveredSPXCard message) {
            super(message);
            // A null source leaves every field null, the same state the no-arg constructor gives.
            if (message == null) {
                return;
            }
            this.text = message.text;
            this.title = message.title;
            // The lists go through Message.copyOf instead of sharing the message's list fields.
            // The texts are shared by reference.
            this.parcel_info_list = Message.copyOf(message.parcel_info_list);
            this.delivery_proof_image_list = Message.copyOf(message.delivery_proof_image_list);
        }

        public ChatMsgDeliveredSPXCard build_2() {
            // When reached from build, the hook is consulted a second time here before the private
            // constructor runs.
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgDeliveredSPXCard.class);
            if (perf.on) return (ChatMsgDeliveredSPXCard) perf.result;
            return new ChatMsgDeliveredSPXCard(this);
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
            // The hook is checked and invoked in two separate ShPerfC calls, each building its own
            // argument array. A handled call returns the hook's Builder and leaves the field
            // unchanged.
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(new Object[]{parcel_info_list}, this, perfEntry, false, 5,
                        new Class[]{List.class}, Builder.class))
                    return (Builder) ShPerfC.perf(new Object[]{parcel_info_list},
                            this, perfEntry, false, 5, new Class[]{List.class}, Builder.class);
            }

            // checkForNulls from Wire's Message.Builder rejects a list containing null elements
            // before it is stored.
            this.parcel_info_list = checkForNulls(parcel_info_list);
            return this;
        }

        public Builder delivery_proof_image_list(List<String> delivery_proof_image_list) {
            IAFz3z perfEntry = Builder.perfEntry;
            if (perfEntry != null) {
                Object[] perf = ShPerfB.perf(new Object[]{delivery_proof_image_list}, this, perfEntry, false, 4, new Class[]{List.class}, Builder.class);
                if ((boolean) perf[0]) return (Builder) perf[1];
            }

            // The same element check as parcel_info_list, reached after the ShPerfB form of the
            // hook check.
            this.delivery_proof_image_list = checkForNulls(delivery_proof_image_list);
            return this;
        }
    }
}
