/*
 * Holds one end-of-pull statistics report for a live stream as an immutable Wire protocol-buffer
 * message. It has 49 optional fields, and each field's ProtoField annotation ties it to a tag from
 * 1 to 49. Callers fill a Builder, through its chaining setters or its public fields, and then
 * call build. build passes every builder value in tag order to the public constructor and then
 * hands the builder to the Message base. equals compares all 49 fields, and hashCode folds them
 * into a value cached in the inherited hashCode field. A Builder made from an existing message
 * starts as a copy, so one field can be changed and a new message built from it.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamFinalPullStatEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamFinalPullStatEvent extends Message {
    /**
     * Fixed at zero so the serialization id does not change as members change; giving it another
     * value makes Java deserialization reject instances written with the old one.
     */
    private static final long serialVersionUID = 0;

    /**
     * The ProtoField tag, not the Java name, identifies a field in encoded bytes. Each tag must
     * therefore stay unique and unchanged while other programs decode these messages: renaming a
     * field keeps the encoding, but changing its tag breaks it. A field left null is absent from
     * the encoded message.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String video_url;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String server_ip;

    /**
     * UINT64 fields are held in a signed Long, which carries the value as its 64 bits. An unsigned
     * amount above Long.MAX_VALUE therefore reads as negative in Java; for example, 2^64 - 1
     * appears as -1.
     */
    @ProtoField(tag = 5, type = Datatype.UINT64)
    public final Long first_frame_cost;

    /**
     * No order between start_time and end_time is enforced here; any two values, or either one
     * alone, are stored as given.
     */
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long start_time;

    @ProtoField(tag = 7, type = Datatype.UINT64)
    public final Long end_time;

    /**
     * BOOL fields are boxed so that null, meaning not sent, stays distinct from false. equals
     * treats a null field and a false field as different.
     */
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public final Boolean success;

    /**
     * UINT32 fields use Integer in the same way. An unsigned value of 2^32 - 1 reads back as -1,
     * and any comparison or arithmetic done on it in Java sees that signed value.
     */
    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer live_scene;

    @ProtoField(tag = 10, type = Datatype.UINT64)
    public final Long sdk_init_cost;

    @ProtoField(tag = 11, type = Datatype.UINT64)
    public final Long conn_succeed_cost;

    @ProtoField(tag = 12, type = Datatype.UINT32)
    public final Integer try_cnt;

    @ProtoField(tag = 13, type = Datatype.UINT32)
    public final Integer block_cnt;

    @ProtoField(tag = 14, type = Datatype.UINT32)
    public final Integer interrupt_cnt;

    @ProtoField(tag = 15, type = Datatype.UINT32)
    public final Integer block_duration;

    @ProtoField(tag = 16, type = Datatype.UINT32)
    public final Integer content_delay;

    /**
     * Strings are stored exactly as given; this class performs no trimming, length check or format
     * check on them.
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String resolution;

    @ProtoField(tag = 18, type = Datatype.STRING)
    public final String codec_type;

    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String decode_method;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public final String video_enhancement_stat;

    @ProtoField(tag = 21, type = Datatype.UINT32)
    public final Integer try_cnt_before_first_succ;

    @ProtoField(tag = 22, type = Datatype.UINT32)
    public final Integer overall_succ_cost;

    @ProtoField(tag = 23, type = Datatype.UINT32)
    public final Integer end_stage;

    @ProtoField(tag = 24, type = Datatype.UINT32)
    public final Integer play_type;

    @ProtoField(tag = 25, type = Datatype.UINT64)
    public final Long user_click_time;

    @ProtoField(tag = 26, type = Datatype.UINT64)
    public final Long first_frame_render_time;

    @ProtoField(tag = 27, type = Datatype.UINT64)
    public final Long picture_display_time;

    @ProtoField(tag = 28, type = Datatype.UINT64)
    public final Long second_page_route_time;

    /**
     * Like success, this is a boxed Boolean, so a report can leave it unset instead of claiming
     * false.
     */
    @ProtoField(tag = 29, type = Datatype.BOOL)
    public final Boolean pause_before_first_frame;

    @ProtoField(tag = 30, type = Datatype.STRING)
    public final String accel_record;

    @ProtoField(tag = 31, type = Datatype.STRING)
    public final String x_cache;

    @ProtoField(tag = 32, type = Datatype.UINT64)
    public final Long first_start_Play_cost;

    @ProtoField(tag = 33, type = Datatype.UINT64)
    public final Long first_buffering_cost;

    @ProtoField(tag = 34, type = Datatype.UINT64)
    public final Long first_block_timestamp;

    @ProtoField(tag = 35, type = Datatype.UINT64)
    public final Long start_pts;

    @ProtoField(tag = 36, type = Datatype.UINT64)
    public final Long expect_start_pts;

    @ProtoField(tag = 37, type = Datatype.BOOL)
    public final Boolean hit_decoder_pool;

    @ProtoField(tag = 38, type = Datatype.UINT64)
    public final Long recv_first_frame_time;

    @ProtoField(tag = 39, type = Datatype.UINT32)
    public final Integer create_success_decoder_count;

    @ProtoField(tag = 40, type = Datatype.UINT32)
    public final Integer create_fail_decoder_count;

    @ProtoField(tag = 41, type = Datatype.UINT32)
    public final Integer release_no_use_decoder_count;

    @ProtoField(tag = 42, type = Datatype.UINT64)
    public final Long recv_first_frame_pkt_time;

    @ProtoField(tag = 43, type = Datatype.STRING)
    public final String retry_pull_cnt_array;

    @ProtoField(tag = 44, type = Datatype.STRING)
    public final String retry_pull_recovry_start_array;

    @ProtoField(tag = 45, type = Datatype.STRING)
    public final String retry_pull_recovry_end_array;

    @ProtoField(tag = 46, type = Datatype.STRING)
    public final String retry_render_recovry_start_array;

    @ProtoField(tag = 47, type = Datatype.STRING)
    public final String retry_render_recovry_end_array;

    @ProtoField(tag = 48, type = Datatype.UINT32)
    public final Integer retry_leaver_cnt;

    /**
     * This is the highest tag. A new field needs an unused tag number, and it must be added to the
     * message fields, both constructors, equals, hashCode, the Builder fields, the copying Builder
     * constructor and a setter, or it will be lost on some path.
     */
    @ProtoField(tag = 49, type = Datatype.UINT64)
    public final Long leave_lag_wait_start;

    /**
     * Takes every field in tag order, from 1 to 49. Many neighbouring parameters share a type, so
     * swapping two arguments still compiles yet stores values under the wrong tags. The Builder
     * avoids such positional mistakes.
     */
    public StreamFinalPullStatEvent(String session_id, String video_url, String room_id, String server_ip, Long first_frame_cost, Long start_time, Long end_time, Boolean success, Integer live_scene, Long sdk_init_cost, Long conn_succeed_cost, Integer try_cnt, Integer block_cnt, Integer interrupt_cnt, Integer block_duration, Integer content_delay, String resolution, String codec_type, String decode_method, String video_enhancement_stat, Integer try_cnt_before_first_succ, Integer overall_succ_cost, Integer end_stage, Integer play_type, Long user_click_time, Long first_frame_render_time, Long picture_display_time, Long second_page_route_time, Boolean pause_before_first_frame, String accel_record, String x_cache, Long first_start_Play_cost, Long first_buffering_cost, Long first_block_timestamp, Long start_pts, Long expect_start_pts, Boolean hit_decoder_pool, Long recv_first_frame_time, Integer create_success_decoder_count, Integer create_fail_decoder_count, Integer release_no_use_decoder_count, Long recv_first_frame_pkt_time, String retry_pull_cnt_array, String retry_pull_recovry_start_array, String retry_pull_recovry_end_array, String retry_render_recovry_start_array, String retry_render_recovry_end_array, Integer retry_leaver_cnt, Long leave_lag_wait_start) {
        // Plain reference assignment with no defaults filled in, so a null argument stays null on
        // the message rather than becoming 0 or an empty string.
        this.session_id = session_id;
        this.video_url = video_url;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.first_frame_cost = first_frame_cost;
        this.start_time = start_time;
        this.end_time = end_time;
        this.success = success;
        this.live_scene = live_scene;
        this.sdk_init_cost = sdk_init_cost;
        this.conn_succeed_cost = conn_succeed_cost;
        this.try_cnt = try_cnt;
        this.block_cnt = block_cnt;
        this.interrupt_cnt = interrupt_cnt;
        this.block_duration = block_duration;
        this.content_delay = content_delay;
        this.resolution = resolution;
        this.codec_type = codec_type;
        this.decode_method = decode_method;
        this.video_enhancement_stat = video_enhancement_stat;
        this.try_cnt_before_first_succ = try_cnt_before_first_succ;
        this.overall_succ_cost = overall_succ_cost;
        this.end_stage = end_stage;
        this.play_type = play_type;
        this.user_click_time = user_click_time;
        this.first_frame_render_time = first_frame_render_time;
        this.picture_display_time = picture_display_time;
        this.second_page_route_time = second_page_route_time;
        this.pause_before_first_frame = pause_before_first_frame;
        this.accel_record = accel_record;
        this.x_cache = x_cache;
        this.first_start_Play_cost = first_start_Play_cost;
        this.first_buffering_cost = first_buffering_cost;
        this.first_block_timestamp = first_block_timestamp;
        this.start_pts = start_pts;
        this.expect_start_pts = expect_start_pts;
        this.hit_decoder_pool = hit_decoder_pool;
        this.recv_first_frame_time = recv_first_frame_time;
        this.create_success_decoder_count = create_success_decoder_count;
        this.create_fail_decoder_count = create_fail_decoder_count;
        this.release_no_use_decoder_count = release_no_use_decoder_count;
        this.recv_first_frame_pkt_time = recv_first_frame_pkt_time;
        this.retry_pull_cnt_array = retry_pull_cnt_array;
        this.retry_pull_recovry_start_array = retry_pull_recovry_start_array;
        this.retry_pull_recovry_end_array = retry_pull_recovry_end_array;
        this.retry_render_recovry_start_array = retry_render_recovry_start_array;
        this.retry_render_recovry_end_array = retry_render_recovry_end_array;
        this.retry_leaver_cnt = retry_leaver_cnt;
        this.leave_lag_wait_start = leave_lag_wait_start;
    }

    /**
     * Used only by Builder.build. It passes each builder field through the public constructor in
     * the same tag order, then hands the builder itself to the Message base.
     */
    private StreamFinalPullStatEvent(Builder builder) {
        this(builder.session_id, builder.video_url, builder.room_id, builder.server_ip, builder.first_frame_cost, builder.start_time, builder.end_time, builder.success, builder.live_scene, builder.sdk_init_cost, builder.conn_succeed_cost, builder.try_cnt, builder.block_cnt, builder.interrupt_cnt, builder.block_duration, builder.content_delay, builder.resolution, builder.codec_type, builder.decode_method, builder.video_enhancement_stat, builder.try_cnt_before_first_succ, builder.overall_succ_cost, builder.end_stage, builder.play_type, builder.user_click_time, builder.first_frame_render_time, builder.picture_display_time, builder.second_page_route_time, builder.pause_before_first_frame, builder.accel_record, builder.x_cache, builder.first_start_Play_cost, builder.first_buffering_cost, builder.first_block_timestamp, builder.start_pts, builder.expect_start_pts, builder.hit_decoder_pool, builder.recv_first_frame_time, builder.create_success_decoder_count, builder.create_fail_decoder_count, builder.release_no_use_decoder_count, builder.recv_first_frame_pkt_time, builder.retry_pull_cnt_array, builder.retry_pull_recovry_start_array, builder.retry_pull_recovry_end_array, builder.retry_render_recovry_start_array, builder.retry_render_recovry_end_array, builder.retry_leaver_cnt, builder.leave_lag_wait_start);
        // Java requires this(...) to be the first statement, so the base class receives the
        // builder only after all 49 fields are assigned.
        setBuilder(builder);
    }

    /**
     * Two messages are equal only when the other is also a StreamFinalPullStatEvent and all 49
     * fields match. Each pair goes through the inherited two-argument equals helper, which treats
     * two nulls as equal and a null against a value as unequal. For example, a message with
     * try_cnt null and one with try_cnt 0 are not equal. The && chain stops at the first field
     * that differs.
     */
    @Override
    public boolean equals(Object other) {
        // The same-reference check returns at once and skips all 49 field comparisons.
        if (other == this) return true;
        // instanceof also rejects null. Because the class is final, no subclass instance can ever
        // compare equal.
        if (!(other instanceof StreamFinalPullStatEvent)) return false;
        StreamFinalPullStatEvent o = (StreamFinalPullStatEvent) other;
        // Equality covers the same 49 fields, in the same tag order, as hashCode. A field added to
        // one method must be added to the other, or equal messages may end up with different
        // hashes.
        return equals(session_id, o.session_id)
                && equals(video_url, o.video_url)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(first_frame_cost, o.first_frame_cost)
                && equals(start_time, o.start_time)
                && equals(end_time, o.end_time)
                && equals(success, o.success)
                && equals(live_scene, o.live_scene)
                && equals(sdk_init_cost, o.sdk_init_cost)
                && equals(conn_succeed_cost, o.conn_succeed_cost)
                && equals(try_cnt, o.try_cnt)
                && equals(block_cnt, o.block_cnt)
                && equals(interrupt_cnt, o.interrupt_cnt)
                && equals(block_duration, o.block_duration)
                && equals(content_delay, o.content_delay)
                && equals(resolution, o.resolution)
                && equals(codec_type, o.codec_type)
                && equals(decode_method, o.decode_method)
                && equals(video_enhancement_stat, o.video_enhancement_stat)
                && equals(try_cnt_before_first_succ, o.try_cnt_before_first_succ)
                && equals(overall_succ_cost, o.overall_succ_cost)
                && equals(end_stage, o.end_stage)
                && equals(play_type, o.play_type)
                && equals(user_click_time, o.user_click_time)
                && equals(first_frame_render_time, o.first_frame_render_time)
                && equals(picture_display_time, o.picture_display_time)
                && equals(second_page_route_time, o.second_page_route_time)
                && equals(pause_before_first_frame, o.pause_before_first_frame)
                && equals(accel_record, o.accel_record)
                && equals(x_cache, o.x_cache)
                && equals(first_start_Play_cost, o.first_start_Play_cost)
                && equals(first_buffering_cost, o.first_buffering_cost)
                && equals(first_block_timestamp, o.first_block_timestamp)
                && equals(start_pts, o.start_pts)
                && equals(expect_start_pts, o.expect_start_pts)
                && equals(hit_decoder_pool, o.hit_decoder_pool)
                && equals(recv_first_frame_time, o.recv_first_frame_time)
                && equals(create_success_decoder_count, o.create_success_decoder_count)
                && equals(create_fail_decoder_count, o.create_fail_decoder_count)
                && equals(release_no_use_decoder_count, o.release_no_use_decoder_count)
                && equals(recv_first_frame_pkt_time, o.recv_first_frame_pkt_time)
                && equals(retry_pull_cnt_array, o.retry_pull_cnt_array)
                && equals(retry_pull_recovry_start_array, o.retry_pull_recovry_start_array)
                && equals(retry_pull_recovry_end_array, o.retry_pull_recovry_end_array)
                && equals(retry_render_recovry_start_array, o.retry_render_recovry_start_array)
                && equals(retry_render_recovry_end_array, o.retry_render_recovry_end_array)
                && equals(retry_leaver_cnt, o.retry_leaver_cnt)
                && equals(leave_lag_wait_start, o.leave_lag_wait_start);
    }

    /**
     * Computes a polynomial with base 37 over the fields in tag order, counting 0 for each null,
     * and caches the result in the inherited hashCode field. Because every field is final, the
     * cached value never goes stale. Worked case: with only session_id set to "a" (hash 97), each
     * of the 48 later steps multiplies by 37 and adds 0, giving 97 * 37^48 wrapped to 32 bits by
     * int overflow.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed. A message whose hash really comes out as 0, such as one
        // with every field null, is therefore recomputed on each call, which still gives the
        // correct result. Concurrent callers may each compute the hash, but all of them store the
        // same value.
        if (result == 0) {
            // The first field seeds the result directly, and each later line multiplies by 37
            // before adding. Equal values in different fields therefore hash differently: "a" only
            // in session_id gives 97 * 37^48, while "a" only in video_url gives 97 * 37^47.
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (first_frame_cost != null ? first_frame_cost.hashCode() : 0);
            result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (success != null ? success.hashCode() : 0);
            result = result * 37 + (live_scene != null ? live_scene.hashCode() : 0);
            result = result * 37 + (sdk_init_cost != null ? sdk_init_cost.hashCode() : 0);
            result = result * 37 + (conn_succeed_cost != null ? conn_succeed_cost.hashCode() : 0);
            result = result * 37 + (try_cnt != null ? try_cnt.hashCode() : 0);
            result = result * 37 + (block_cnt != null ? block_cnt.hashCode() : 0);
            result = result * 37 + (interrupt_cnt != null ? interrupt_cnt.hashCode() : 0);
            result = result * 37 + (block_duration != null ? block_duration.hashCode() : 0);
            result = result * 37 + (content_delay != null ? content_delay.hashCode() : 0);
            result = result * 37 + (resolution != null ? resolution.hashCode() : 0);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            result = result * 37 + (decode_method != null ? decode_method.hashCode() : 0);
            result = result * 37 + (video_enhancement_stat != null ? video_enhancement_stat.hashCode() : 0);
            result = result * 37 + (try_cnt_before_first_succ != null ? try_cnt_before_first_succ.hashCode() : 0);
            result = result * 37 + (overall_succ_cost != null ? overall_succ_cost.hashCode() : 0);
            result = result * 37 + (end_stage != null ? end_stage.hashCode() : 0);
            result = result * 37 + (play_type != null ? play_type.hashCode() : 0);
            result = result * 37 + (user_click_time != null ? user_click_time.hashCode() : 0);
            result = result * 37 + (first_frame_render_time != null ? first_frame_render_time.hashCode() : 0);
            result = result * 37 + (picture_display_time != null ? picture_display_time.hashCode() : 0);
            result = result * 37 + (second_page_route_time != null ? second_page_route_time.hashCode() : 0);
            result = result * 37 + (pause_before_first_frame != null ? pause_before_first_frame.hashCode() : 0);
            result = result * 37 + (accel_record != null ? accel_record.hashCode() : 0);
            result = result * 37 + (x_cache != null ? x_cache.hashCode() : 0);
            result = result * 37 + (first_start_Play_cost != null ? first_start_Play_cost.hashCode() : 0);
            result = result * 37 + (first_buffering_cost != null ? first_buffering_cost.hashCode() : 0);
            result = result * 37 + (first_block_timestamp != null ? first_block_timestamp.hashCode() : 0);
            result = result * 37 + (start_pts != null ? start_pts.hashCode() : 0);
            result = result * 37 + (expect_start_pts != null ? expect_start_pts.hashCode() : 0);
            result = result * 37 + (hit_decoder_pool != null ? hit_decoder_pool.hashCode() : 0);
            result = result * 37 + (recv_first_frame_time != null ? recv_first_frame_time.hashCode() : 0);
            result = result * 37 + (create_success_decoder_count != null ? create_success_decoder_count.hashCode() : 0);
            result = result * 37 + (create_fail_decoder_count != null ? create_fail_decoder_count.hashCode() : 0);
            result = result * 37 + (release_no_use_decoder_count != null ? release_no_use_decoder_count.hashCode() : 0);
            result = result * 37 + (recv_first_frame_pkt_time != null ? recv_first_frame_pkt_time.hashCode() : 0);
            result = result * 37 + (retry_pull_cnt_array != null ? retry_pull_cnt_array.hashCode() : 0);
            result = result * 37 + (retry_pull_recovry_start_array != null ? retry_pull_recovry_start_array.hashCode() : 0);
            result = result * 37 + (retry_pull_recovry_end_array != null ? retry_pull_recovry_end_array.hashCode() : 0);
            result = result * 37 + (retry_render_recovry_start_array != null ? retry_render_recovry_start_array.hashCode() : 0);
            result = result * 37 + (retry_render_recovry_end_array != null ? retry_render_recovry_end_array.hashCode() : 0);
            result = result * 37 + (retry_leaver_cnt != null ? retry_leaver_cnt.hashCode() : 0);
            result = result * 37 + (leave_lag_wait_start != null ? leave_lag_wait_start.hashCode() : 0);
            // The cache is written only after the whole sum is built, so a caller never reads a
            // partly computed hash.
            hashCode = result;
        }
        // Returns the local value, which matches the cached field on both the fresh path and the
        // cached path.
        return result;
    }

    /**
     * A mutable holder of the 49 values, with no synchronization of its own. build can be called
     * more than once; each call makes a new message from the values held at that moment. The
     * fields are public, so assigning one directly has the same effect as calling its setter.
     */
    public static final class Builder extends Message.Builder<StreamFinalPullStatEvent> {
        /**
         * These fields must keep the same names and types as the message fields, because the
         * private message constructor reads each of them by name.
         */
        public String session_id;
        public String video_url;
        public String room_id;
        public String server_ip;
        public Long first_frame_cost;
        public Long start_time;
        public Long end_time;
        public Boolean success;
        public Integer live_scene;
        public Long sdk_init_cost;
        public Long conn_succeed_cost;
        public Integer try_cnt;
        public Integer block_cnt;
        public Integer interrupt_cnt;
        public Integer block_duration;
        public Integer content_delay;
        public String resolution;
        public String codec_type;
        public String decode_method;
        public String video_enhancement_stat;
        public Integer try_cnt_before_first_succ;
        public Integer overall_succ_cost;
        public Integer end_stage;
        public Integer play_type;
        public Long user_click_time;
        public Long first_frame_render_time;
        public Long picture_display_time;
        public Long second_page_route_time;
        public Boolean pause_before_first_frame;
        public String accel_record;
        public String x_cache;
        public Long first_start_Play_cost;
        public Long first_buffering_cost;
        public Long first_block_timestamp;
        public Long start_pts;
        public Long expect_start_pts;
        public Boolean hit_decoder_pool;
        public Long recv_first_frame_time;
        public Integer create_success_decoder_count;
        public Integer create_fail_decoder_count;
        public Integer release_no_use_decoder_count;
        public Long recv_first_frame_pkt_time;
        public String retry_pull_cnt_array;
        public String retry_pull_recovry_start_array;
        public String retry_pull_recovry_end_array;
        public String retry_render_recovry_start_array;
        public String retry_render_recovry_end_array;
        public Integer retry_leaver_cnt;
        public Long leave_lag_wait_start;

        /**
         * Every field starts null, so building straight away yields a message with all 49 fields
         * absent.
         */
        public Builder() {
        }

        /**
         * Copies an existing message into a new builder so it can be altered and rebuilt. The copy
         * shares references, which cannot leak changes because Strings and boxed numbers are
         * immutable.
         */
        public Builder(StreamFinalPullStatEvent message) {
            // Java requires the super call first. It receives the message before the null check
            // below, so it also receives null when no message is given.
            super(message);
            // With a null message every field stays null, the same as after the no-argument
            // constructor.
            if (message == null) return;
            this.session_id = message.session_id;
            this.video_url = message.video_url;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.first_frame_cost = message.first_frame_cost;
            this.start_time = message.start_time;
            this.end_time = message.end_time;
            this.success = message.success;
            this.live_scene = message.live_scene;
            this.sdk_init_cost = message.sdk_init_cost;
            this.conn_succeed_cost = message.conn_succeed_cost;
            this.try_cnt = message.try_cnt;
            this.block_cnt = message.block_cnt;
            this.interrupt_cnt = message.interrupt_cnt;
            this.block_duration = message.block_duration;
            this.content_delay = message.content_delay;
            this.resolution = message.resolution;
            this.codec_type = message.codec_type;
            this.decode_method = message.decode_method;
            this.video_enhancement_stat = message.video_enhancement_stat;
            this.try_cnt_before_first_succ = message.try_cnt_before_first_succ;
            this.overall_succ_cost = message.overall_succ_cost;
            this.end_stage = message.end_stage;
            this.play_type = message.play_type;
            this.user_click_time = message.user_click_time;
            this.first_frame_render_time = message.first_frame_render_time;
            this.picture_display_time = message.picture_display_time;
            this.second_page_route_time = message.second_page_route_time;
            this.pause_before_first_frame = message.pause_before_first_frame;
            this.accel_record = message.accel_record;
            this.x_cache = message.x_cache;
            this.first_start_Play_cost = message.first_start_Play_cost;
            this.first_buffering_cost = message.first_buffering_cost;
            this.first_block_timestamp = message.first_block_timestamp;
            this.start_pts = message.start_pts;
            this.expect_start_pts = message.expect_start_pts;
            this.hit_decoder_pool = message.hit_decoder_pool;
            this.recv_first_frame_time = message.recv_first_frame_time;
            this.create_success_decoder_count = message.create_success_decoder_count;
            this.create_fail_decoder_count = message.create_fail_decoder_count;
            this.release_no_use_decoder_count = message.release_no_use_decoder_count;
            this.recv_first_frame_pkt_time = message.recv_first_frame_pkt_time;
            this.retry_pull_cnt_array = message.retry_pull_cnt_array;
            this.retry_pull_recovry_start_array = message.retry_pull_recovry_start_array;
            this.retry_pull_recovry_end_array = message.retry_pull_recovry_end_array;
            this.retry_render_recovry_start_array = message.retry_render_recovry_start_array;
            this.retry_render_recovry_end_array = message.retry_render_recovry_end_array;
            this.retry_leaver_cnt = message.retry_leaver_cnt;
            this.leave_lag_wait_start = message.leave_lag_wait_start;
        }

        /**
         * Each setter stores its argument without any check and returns this, so calls can be
         * chained, as in new Builder().session_id(s).try_cnt(3).build(). Passing null clears a
         * value set earlier.
         */
        public Builder session_id(String session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder server_ip(String server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        /**
         * Long setters perform no range check, so a negative Long is accepted and carried as its
         * 64 bits in a UINT64 field rather than rejected.
         */
        public Builder first_frame_cost(Long first_frame_cost) {
            this.first_frame_cost = first_frame_cost;
            return this;
        }

        public Builder start_time(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        /**
         * null and Boolean.FALSE differ here: null leaves the field out of the message, while
         * FALSE sets it, and equals tells the two apart.
         */
        public Builder success(Boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Numeric codes like this one are stored as given; this class gives them no meaning and
         * checks no range.
         */
        public Builder live_scene(Integer live_scene) {
            this.live_scene = live_scene;
            return this;
        }

        public Builder sdk_init_cost(Long sdk_init_cost) {
            this.sdk_init_cost = sdk_init_cost;
            return this;
        }

        public Builder conn_succeed_cost(Long conn_succeed_cost) {
            this.conn_succeed_cost = conn_succeed_cost;
            return this;
        }

        /**
         * Integer setters accept negative values without complaint; a UINT32 field then carries
         * the value's 32 bits.
         */
        public Builder try_cnt(Integer try_cnt) {
            this.try_cnt = try_cnt;
            return this;
        }

        public Builder block_cnt(Integer block_cnt) {
            this.block_cnt = block_cnt;
            return this;
        }

        public Builder interrupt_cnt(Integer interrupt_cnt) {
            this.interrupt_cnt = interrupt_cnt;
            return this;
        }

        public Builder block_duration(Integer block_duration) {
            this.block_duration = block_duration;
            return this;
        }

        public Builder content_delay(Integer content_delay) {
            this.content_delay = content_delay;
            return this;
        }

        public Builder resolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        public Builder decode_method(String decode_method) {
            this.decode_method = decode_method;
            return this;
        }

        public Builder video_enhancement_stat(String video_enhancement_stat) {
            this.video_enhancement_stat = video_enhancement_stat;
            return this;
        }

        /**
         * No relation to try_cnt is checked, so any two counts can be stored together.
         */
        public Builder try_cnt_before_first_succ(Integer try_cnt_before_first_succ) {
            this.try_cnt_before_first_succ = try_cnt_before_first_succ;
            return this;
        }

        public Builder overall_succ_cost(Integer overall_succ_cost) {
            this.overall_succ_cost = overall_succ_cost;
            return this;
        }

        public Builder end_stage(Integer end_stage) {
            this.end_stage = end_stage;
            return this;
        }

        public Builder play_type(Integer play_type) {
            this.play_type = play_type;
            return this;
        }

        public Builder user_click_time(Long user_click_time) {
            this.user_click_time = user_click_time;
            return this;
        }

        public Builder first_frame_render_time(Long first_frame_render_time) {
            this.first_frame_render_time = first_frame_render_time;
            return this;
        }

        public Builder picture_display_time(Long picture_display_time) {
            this.picture_display_time = picture_display_time;
            return this;
        }

        public Builder second_page_route_time(Long second_page_route_time) {
            this.second_page_route_time = second_page_route_time;
            return this;
        }

        public Builder pause_before_first_frame(Boolean pause_before_first_frame) {
            this.pause_before_first_frame = pause_before_first_frame;
            return this;
        }

        public Builder accel_record(String accel_record) {
            this.accel_record = accel_record;
            return this;
        }

        public Builder x_cache(String x_cache) {
            this.x_cache = x_cache;
            return this;
        }

        public Builder first_start_Play_cost(Long first_start_Play_cost) {
            this.first_start_Play_cost = first_start_Play_cost;
            return this;
        }

        public Builder first_buffering_cost(Long first_buffering_cost) {
            this.first_buffering_cost = first_buffering_cost;
            return this;
        }

        public Builder first_block_timestamp(Long first_block_timestamp) {
            this.first_block_timestamp = first_block_timestamp;
            return this;
        }

        public Builder start_pts(Long start_pts) {
            this.start_pts = start_pts;
            return this;
        }

        public Builder expect_start_pts(Long expect_start_pts) {
            this.expect_start_pts = expect_start_pts;
            return this;
        }

        public Builder hit_decoder_pool(Boolean hit_decoder_pool) {
            this.hit_decoder_pool = hit_decoder_pool;
            return this;
        }

        public Builder recv_first_frame_time(Long recv_first_frame_time) {
            this.recv_first_frame_time = recv_first_frame_time;
            return this;
        }

        public Builder create_success_decoder_count(Integer create_success_decoder_count) {
            this.create_success_decoder_count = create_success_decoder_count;
            return this;
        }

        public Builder create_fail_decoder_count(Integer create_fail_decoder_count) {
            this.create_fail_decoder_count = create_fail_decoder_count;
            return this;
        }

        public Builder release_no_use_decoder_count(Integer release_no_use_decoder_count) {
            this.release_no_use_decoder_count = release_no_use_decoder_count;
            return this;
        }

        public Builder recv_first_frame_pkt_time(Long recv_first_frame_pkt_time) {
            this.recv_first_frame_pkt_time = recv_first_frame_pkt_time;
            return this;
        }

        /**
         * Takes the whole text as one string; nothing here splits it, parses it or validates its
         * contents.
         */
        public Builder retry_pull_cnt_array(String retry_pull_cnt_array) {
            this.retry_pull_cnt_array = retry_pull_cnt_array;
            return this;
        }

        public Builder retry_pull_recovry_start_array(String retry_pull_recovry_start_array) {
            this.retry_pull_recovry_start_array = retry_pull_recovry_start_array;
            return this;
        }

        public Builder retry_pull_recovry_end_array(String retry_pull_recovry_end_array) {
            this.retry_pull_recovry_end_array = retry_pull_recovry_end_array;
            return this;
        }

        public Builder retry_render_recovry_start_array(String retry_render_recovry_start_array) {
            this.retry_render_recovry_start_array = retry_render_recovry_start_array;
            return this;
        }

        public Builder retry_render_recovry_end_array(String retry_render_recovry_end_array) {
            this.retry_render_recovry_end_array = retry_render_recovry_end_array;
            return this;
        }

        public Builder retry_leaver_cnt(Integer retry_leaver_cnt) {
            this.retry_leaver_cnt = retry_leaver_cnt;
            return this;
        }

        /**
         * This setter covers the last tag, 49. A new field also needs a matching setter here,
         * since callers chain setters to fill the builder.
         */
        public Builder leave_lag_wait_start(Long leave_lag_wait_start) {
            this.leave_lag_wait_start = leave_lag_wait_start;
            return this;
        }

        /**
         * Performs no required-field check and does not reset the builder. Later setter calls do
         * not affect messages already built, and building again with no changes gives a new
         * message that is equal to the first.
         */
        @Override
        public StreamFinalPullStatEvent build() {
            return new StreamFinalPullStatEvent(this);
        }
    }
}
