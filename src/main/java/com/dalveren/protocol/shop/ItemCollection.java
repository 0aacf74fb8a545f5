/*
 * Defines an immutable Wire protocol message for a named list of ChatProductInfo entries plus a
 * clicked_shortcut string. items is a repeated field and goes through immutableCopyOf in the
 * constructor. The Builder passes a message's list through copyOf and a caller's list through
 * checkForNulls. equals uses the ShPerfC on-then-perf hook pattern, while hashCode, items and both
 * build steps use the ShPerfA result model.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Two optional strings with tags 1 and 2, and a repeated ChatProductInfo field with tag 3.
 */
public final class ItemCollection extends Message {


    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String clicked_shortcut;


    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String collection_name;


    @ProtoField(label = Message.Label.REPEATED, messageType = ChatProductInfo.class, tag = 3)
    public final List<ChatProductInfo> items;


    private static final long serialVersionUID = 0L;


    /**
     * Empty-list default for items. The constructor does not substitute it; it only passes items
     * to immutableCopyOf.
     */
    public static final List<ChatProductInfo> DEFAULT_ITEMS =
            Collections.emptyList();


    public ItemCollection(
            String clicked_shortcut,
            String collection_name,
            List<ChatProductInfo> items) {


        this.clicked_shortcut = clicked_shortcut;
        this.collection_name = collection_name;
        // Only the list goes through immutableCopyOf; the two strings are stored as given.
        this.items = immutableCopyOf(items);
    }


    /**
     * Called only from Builder.build_2, reading the builder's fields at that moment.
     */
    private ItemCollection(com.dalveren.protocol.shop.ItemCollection.Builder builder) {
        this(
                builder.clicked_shortcut,
                builder.collection_name,
                builder.items);
        setBuilder(builder);
    }


    @Override
    public boolean equals(Object obj) {
        // Asks the hook with ShPerfC.on, then fetches its answer with ShPerfC.perf and unboxes it
        // to boolean.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{obj}, this, perfEntry, false, 5, new Class[]{Object.class}, boolean.class)) {
            return Boolean.valueOf((boolean) ShPerfC.perf(new Object[]{obj}, this, ItemCollection.perfEntry, false, 5, new Class[]{Object.class}, boolean.class)).booleanValue();
        }
        if (obj == this) return true;
        if (!(obj instanceof ItemCollection)) return false;
        com.dalveren.protocol.shop.ItemCollection o = (com.dalveren.protocol.shop.ItemCollection) obj;
        // Lists are compared with the List contract: the same elements in the same order.
        return equals(clicked_shortcut, o.clicked_shortcut)
                && equals(collection_name, o.collection_name)
                && equals(items, o.items);
    }


    @Override
    public int hashCode() {
        // Uses ShPerfA with a different id than equals. An answer is unboxed from Integer.
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], int.class);
        if (perf.on) {
            return ((Integer) perf.result).intValue();
        }
        // A cached value of 0 means not computed, so a hash that is truly 0 is recomputed on every
        // call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (clicked_shortcut != null ? clicked_shortcut.hashCode() : 0);
            hashCode = hashCode * 37 + (collection_name != null ? collection_name.hashCode() : 0);
            // A null items adds 1 rather than 0. Example: both strings null with an empty list
            // (List hash 1) gives 0, 0, then 1, and a null list gives the same 1.
            hashCode = hashCode * 37 + (items != null ? items.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }





    /**
     * Mutable collector with its own static hook. Setters return the builder for chaining.
     */
    public static final class Builder extends Message.Builder {


        // Performance hook; when set, calls may be answered by the hook instead.
        public static IAFz3z perfEntry;


        public String clicked_shortcut;


        public String collection_name;


        public List<ChatProductInfo> items;


        public Builder() {
        }


        /**
         * For a null message, fields stay null. Otherwise the strings are copied by reference and
         * items goes through copyOf.
         */
        public Builder(com.dalveren.protocol.shop.ItemCollection message) {
            super(message);
            if (message == null) return;
            this.clicked_shortcut = message.clicked_shortcut;
            this.collection_name = message.collection_name;
            this.items = copyOf(message.items);
        }


        public com.dalveren.protocol.shop.ItemCollection.Builder clicked_shortcut(String clicked_shortcut) {
            this.clicked_shortcut = clicked_shortcut;
            return this;
        }


        public com.dalveren.protocol.shop.ItemCollection.Builder collection_name(String collection_name) {
            this.collection_name = collection_name;
            return this;
        }


        /**
         * The hook sees the list first. Without a hook answer, the value returned by
         * checkForNulls, not the argument itself, is stored.
         */
        public com.dalveren.protocol.shop.ItemCollection.Builder items(List<ChatProductInfo> items) {
            AFz2aModel perf = ShPerfA.perf(new Object[]{items}, this, perfEntry, false, 6, new Class[]{List.class}, com.dalveren.protocol.shop.ItemCollection.Builder.class);
            if (perf.on) {
                return (com.dalveren.protocol.shop.ItemCollection.Builder) perf.result;
            }
            this.items = checkForNulls(items);
            return this;
        }


        /**
         * Two-step build: a hook answer is returned as is, otherwise build_2 asks the same hook
         * again with the concrete type.
         */
        @Override
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            return perf.on ? (Message) perf.result : build_2();
        }


        public ItemCollection build_2() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], ItemCollection.class);
            // Creates a new message from the builder's current values when the hook declines.
            return perf.on ? (ItemCollection) perf.result : new ItemCollection(this);
        }

    }
    // Performance hook; when set, calls may be answered by the hook instead.
    public static IAFz3z perfEntry;

}
