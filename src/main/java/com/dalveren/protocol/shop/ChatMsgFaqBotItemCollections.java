/*
 * Wire protobuf message pairing an optional ChatbotMetaInfo (tag 1) with a repeated list of
 * ItemCollection entries (tag 2), plus a Builder for it. The public constructor stores the list
 * through Message.immutableCopyOf, and the Builder's copy constructor takes a message's list back
 * through Message.copyOf. equals, hashCode, build, buildTyped and the list setter each give the
 * static perfEntry hook the first chance to answer. hashCode is computed once and kept in the
 * inherited hashCode field.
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

public final class ChatMsgFaqBotItemCollections extends Message {
    public static IAFz3z perfEntry;
    public static final List<ItemCollection> DEFAULT_ITEM_COLLECTIONS = Collections.emptyList();
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = ItemCollection.class)
    public final List<ItemCollection> item_collections;
    @ProtoField(tag = 1)
    public final ChatbotMetaInfo meta_info;

    private ChatMsgFaqBotItemCollections(Builder builder) {
        this(builder.meta_info, builder.item_collections);
        setBuilder(builder);
    }

    public ChatMsgFaqBotItemCollections(ChatbotMetaInfo meta_info, List<ItemCollection> item_collections) {
        this.meta_info = meta_info;
        this.item_collections = Message.immutableCopyOf(item_collections);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        // The ShPerfC path checks the hook for null, asks whether it is on, and only then calls
        // perf a second time with the same arguments to fetch the Boolean.
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{other}, this, perfEntry, false, 5, new Class[]{Object.class}, boolean.class)) {
                return (Boolean) ShPerfC.perf(new Object[]{other}, this, perfEntry, false, 5, new Class[]{Object.class}, boolean.class);
            }
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMsgFaqBotItemCollections)) {
            return false;
        }
        ChatMsgFaqBotItemCollections that = (ChatMsgFaqBotItemCollections) other;
        // Both fields must match; the identity and instanceof checks above keep the cast valid and
        // make a null argument return false.
        return equals(this.meta_info, that.meta_info) && equals(this.item_collections, that.item_collections);
    }

    @Override // java.lang.Object
    public int hashCode() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], int.class);
        if (perf.on) {
            return (Integer) perf.result;
        }
        int result = this.hashCode;
        // A cached nonzero value is returned at once; 0 means not yet computed, so a message whose
        // hash works out to 0 is recomputed on each call.
        if (result != 0) {
            return result;
        }
        // The meta info hash times 37 plus the list hash, with 1 used for a null list; for example
        // null meta_info and an empty list give 0*37 + 1 = 1, since an empty List hashes to 1.
        int metaHash = (this.meta_info != null ? this.meta_info.hashCode() : 0) * 37;
        int collectionsHash = this.item_collections != null ? this.item_collections.hashCode() : 1;
        int combined = metaHash + collectionsHash;
        this.hashCode = combined;
        return combined;
    }

    public static final class Builder extends Message.Builder {
        public static IAFz3z perfEntry;
        public List<ItemCollection> item_collections;
        public ChatbotMetaInfo meta_info;

        public Builder() {
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            // Declared as Message to match the base Builder; it delegates to buildTyped unless the
            // hook returns its own result.
            return perf.on ? (Message) perf.result : buildTyped();
        }

        public Builder(ChatMsgFaqBotItemCollections message) {
            super(message);
            if (message != null) {
                this.meta_info = message.meta_info;
                List<ItemCollection> source = message.item_collections;
                IAFz3z outerEntry = ChatMsgFaqBotItemCollections.perfEntry;
                // The outer class's static hook is called with a null receiver and a true flag; if
                // the hook is absent or perf[0] is false, the list goes through Message.copyOf,
                // otherwise perf[1] becomes the builder's list.
                Object[] perf = outerEntry != null ? ShPerfB.perf(new Object[]{source}, null, outerEntry, true, 4, new Class[]{List.class}, List.class) : null;
                if (perf == null || !(Boolean) perf[0]) {
                    this.item_collections = Message.copyOf(source);
                } else {
                    this.item_collections = (List) perf[1];
                }
            }
        }

        public Builder meta_info(ChatbotMetaInfo meta_info) {
            this.meta_info = meta_info;
            return this;
        }

        public Builder item_collections(List<ItemCollection> item_collections) {
            IAFz3z entry = perfEntry;
            if (entry != null) {
                Object[] perf = ShPerfB.perf(new Object[]{item_collections}, this, entry, false, 4, new Class[]{List.class}, Builder.class);
                if ((Boolean) perf[0]) {
                    return (Builder) perf[1];
                }
            }
            // Reached only when the hook did not return its own Builder; the list passes through
            // Message.Builder.checkForNulls before it is stored.
            this.item_collections = Message.Builder.checkForNulls(item_collections);
            return this;
        }

        public ChatMsgFaqBotItemCollections buildTyped() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ChatMsgFaqBotItemCollections.class);
            // The private constructor stores the list through immutableCopyOf and then calls
            // setBuilder with this builder.
            return perf.on ? (ChatMsgFaqBotItemCollections) perf.result : new ChatMsgFaqBotItemCollections(this);
        }
    }
}
