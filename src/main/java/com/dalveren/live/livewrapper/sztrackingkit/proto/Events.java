/*
 * Protobuf batch message pairing one CommonHeader under tag 1 with a repeated list of Event
 * messages under tag 2. Both creation paths store the list through Message.immutableCopyOf: the
 * public constructor directly, and the builder by delegating to it. equals covers both fields.
 * hashCode is cached like in the other messages but treats a null list differently from a null
 * header.
 */
package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Events extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Empty-list default that stands for a batch with no events.
     */
    public static final List<Event> DEFAULT_EVENTS = Collections.emptyList();

    @ProtoField(tag = 1)
    public final CommonHeader common_header;

    @ProtoField(label = Label.REPEATED, messageType = Event.class, tag = 2)
    public final List<Event> events;

    /**
     * @param events       事件集合
     */
    public Events(CommonHeader common_header, List<Event> events) {
        this.common_header = common_header;
        this.events = immutableCopyOf(events);
    }

    private Events(Events.Builder builder) {
        this(builder.common_header, builder.events);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Events)) return false;
        Events other = (Events) o;
        return equals(common_header, other.common_header)
                && equals(events, other.events);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = common_header != null ? common_header.hashCode() : 0;
            // A null list contributes 1 rather than the 0 used for null fields elsewhere in these
            // messages. For example, a null header and a null list give 0*37+1 = 1.
            result = result * 37 + (events != null ? events.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Events> {

        public CommonHeader common_header;

        /**
         * @param events       事件集合
         */
        public List<Event> events;

        public Builder() {
        }

        public Builder(Events message) {
            super(message);
            if (message == null) return;
            this.common_header = message.common_header;
            // The list goes through copyOf while common_header is shared by reference with the
            // source message.
            this.events = copyOf(message.events);
        }

        public Builder common_header(CommonHeader common_header) {
            this.common_header = common_header;
            return this;
        }

        /**
         * @param events       事件集合
         */
        public Events.Builder events(List<Event> events) {
            // The incoming list is passed through checkForNulls before it is kept. build() adds no
            // further check.
            this.events = checkForNulls(events);
            return this;
        }

        @Override
        public Events build() {
            return new Events(this);
        }
    }
}
