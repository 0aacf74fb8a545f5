/*
 * Protobuf message with ten fields under tags 1 to 10: a trace id, type, state and retry index, an
 * error message and a source string, a duration, background and cold-start flags, and a
 * before_click_live_tab_duration value. Numeric fields are unsigned 32-bit and the flags are
 * booleans on the wire. It follows the same pattern as the other messages: public final fields, a
 * nested Builder whose build() goes through a private constructor, field-by-field equals and a
 * hashCode cached in Message's field.
 */
package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FirstLiveRoomPhaseEvent extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Defaults for absent fields are 0 for numbers and false for flags. Neither constructor
     * applies them and nulls are stored unchanged, so a reader that needs a value for an unset
     * field takes it from these constants.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_STATE = Integer.valueOf(0);
    public static final Integer DEFAULT_RETRY_INDEX = Integer.valueOf(0);
    public static final Integer DEFAULT_DURATION = Integer.valueOf(0);
    public static final Boolean DEFAULT_IS_BACKGROUND = Boolean.valueOf(false);
    public static final Boolean DEFAULT_IS_COLD_START = Boolean.valueOf(false);
    public static final Integer DEFAULT_BEFORE_CLICK_LIVE_TAB_DURATION = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String trace_id;

    /**
     * UINT32 means a negative Integer is written as its unsigned 32-bit pattern, so a reader
     * treating the field as unsigned sees -1 as 4294967295.
     */
    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer type;

    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer state;

    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer retry_index;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String err_msg;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String from_source;

    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer duration;

    /**
     * Boolean rather than boolean, so null can mark an unset flag as distinct from false.
     */
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public final Boolean is_background;

    @ProtoField(tag = 9, type = Datatype.BOOL)
    public final Boolean is_cold_start;

    @ProtoField(tag = 10, type = Datatype.UINT32)
    public final Integer before_click_live_tab_duration;

    /**
     * Parameters follow tag order. Several neighbours share a type (Integer, Integer, Integer, and
     * later String, String), so swapping two of them still compiles and silently mislabels the
     * values.
     */
    public FirstLiveRoomPhaseEvent(String trace_id, Integer type, Integer state, Integer retry_index, String err_msg, String from_source, Integer duration, Boolean is_background, Boolean is_cold_start, Integer before_click_live_tab_duration) {
        this.trace_id = trace_id;
        this.type = type;
        this.state = state;
        this.retry_index = retry_index;
        this.err_msg = err_msg;
        this.from_source = from_source;
        this.duration = duration;
        this.is_background = is_background;
        this.is_cold_start = is_cold_start;
        this.before_click_live_tab_duration = before_click_live_tab_duration;
    }

    private FirstLiveRoomPhaseEvent(FirstLiveRoomPhaseEvent.Builder builder) {
        // Passes builder fields in the same tag order as the public constructor's parameters.
        // Reordering either side without the other would shift values into the wrong fields.
        this(builder.trace_id, builder.type, builder.state, builder.retry_index, builder.err_msg, builder.from_source, builder.duration, builder.is_background, builder.is_cold_start, builder.before_click_live_tab_duration);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FirstLiveRoomPhaseEvent)) return false;
        FirstLiveRoomPhaseEvent other = (FirstLiveRoomPhaseEvent) o;
        // All ten fields must match, so two events that differ only in err_msg or retry_index are
        // unequal.
        return equals(trace_id, other.trace_id)
                && equals(type, other.type)
                && equals(state, other.state)
                && equals(retry_index, other.retry_index)
                && equals(err_msg, other.err_msg)
                && equals(from_source, other.from_source)
                && equals(duration, other.duration)
                && equals(is_background, other.is_background)
                && equals(is_cold_start, other.is_cold_start)
                && equals(before_click_live_tab_duration, other.before_click_live_tab_duration);
    }

    @Override
    public int hashCode() {
        // Zero means "uncomputed" in Message's cache, so a field combination that hashes to 0 is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0. With
            // only before_click_live_tab_duration = 5 set the result is 5, while with only
            // duration = 5 set it is 5*37*37*37 = 253265.
            result = trace_id != null ? trace_id.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            result = result * 37 + (retry_index != null ? retry_index.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + (from_source != null ? from_source.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            // A set flag adds Boolean's hash, 1231 for true and 1237 for false, so an explicit
            // false hashes differently from an unset flag.
            result = result * 37 + (is_background != null ? is_background.hashCode() : 0);
            result = result * 37 + (is_cold_start != null ? is_cold_start.hashCode() : 0);
            result = result * 37 + (before_click_live_tab_duration != null ? before_click_live_tab_duration.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FirstLiveRoomPhaseEvent> {

        public String trace_id;

        public Integer type;

        public Integer state;

        public Integer retry_index;

        public String err_msg;

        public String from_source;

        public Integer duration;

        public Boolean is_background;

        public Boolean is_cold_start;

        public Integer before_click_live_tab_duration;

        public Builder() {
        }

        public Builder(FirstLiveRoomPhaseEvent message) {
            super(message);
            // A null source gives an empty builder. Otherwise all ten values are copied, and since
            // they are immutable Strings and boxed values, editing the builder never changes the
            // source message.
            if (message == null) return;
            this.trace_id = message.trace_id;
            this.type = message.type;
            this.state = message.state;
            this.retry_index = message.retry_index;
            this.err_msg = message.err_msg;
            this.from_source = message.from_source;
            this.duration = message.duration;
            this.is_background = message.is_background;
            this.is_cold_start = message.is_cold_start;
            this.before_click_live_tab_duration = message.before_click_live_tab_duration;
        }

        /**
         * Each setter assigns one field and returns the builder for chaining, with no range,
         * length or null checks.
         */
        public FirstLiveRoomPhaseEvent.Builder trace_id(String trace_id) {
            this.trace_id = trace_id;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder retry_index(Integer retry_index) {
            this.retry_index = retry_index;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder err_msg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder from_source(String from_source) {
            this.from_source = from_source;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Passing null returns the flag to unset rather than setting it to false.
         */
        public FirstLiveRoomPhaseEvent.Builder is_background(Boolean is_background) {
            this.is_background = is_background;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder is_cold_start(Boolean is_cold_start) {
            this.is_cold_start = is_cold_start;
            return this;
        }

        public FirstLiveRoomPhaseEvent.Builder before_click_live_tab_duration(Integer before_click_live_tab_duration) {
            this.before_click_live_tab_duration = before_click_live_tab_duration;
            return this;
        }

        @Override
        public FirstLiveRoomPhaseEvent build() {
            // Builds even when fields such as trace_id are unset, and every missing field is null
            // in the resulting message.
            return new FirstLiveRoomPhaseEvent(this);
        }
    }
}
