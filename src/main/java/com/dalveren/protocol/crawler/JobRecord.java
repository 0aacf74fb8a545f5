/*
 * Immutable protobuf message for the Wire runtime with eight optional fields, tags 1 to 8, each
 * left null when unset. A message comes either from the public all-fields constructor or from
 * Builder, whose setters fill public fields that build() passes through the private constructor.
 * equals and hashCode cover every field null-safely, and hashCode caches its result in the base
 * class's hashCode field.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JobRecord extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructors never substitute these defaults, so an unset field reads as null and a
     * reader who wants the proto default must apply the matching constant.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final Long DEFAULT_JOB_ID = 0L;
    public static final String DEFAULT_TASK_GROUP_ID = "";
    public static final Long DEFAULT_FIELD_TEMPLATE_ID = 0L;
    public static final Long DEFAULT_START_TIME = 0L;
    public static final Long DEFAULT_END_TIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_STATUS = 0;

    /**
     * Tag numbers fix the encoding; changing one breaks reading of data already written, while
     * renaming the field does not.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long job_id;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String task_group_id;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long field_template_id;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long start_time;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long end_time;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long mtime;

    /**
     * A plain int32; nothing here ties it to an enum, so any integer is accepted.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer status;

    public JobRecord(Long id, Long job_id, String task_group_id, Long field_template_id, Long start_time, Long end_time, Long mtime, Integer status) {
        this.id = id;
        this.job_id = job_id;
        this.task_group_id = task_group_id;
        this.field_template_id = field_template_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.mtime = mtime;
        this.status = status;
    }

    private JobRecord(Builder builder) {
        this(builder.id, builder.job_id, builder.task_group_id, builder.field_template_id, builder.start_time, builder.end_time, builder.mtime, builder.status);
        // Gives the builder to the Wire base class, which carries over builder state it keeps,
        // such as unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Rejects null and other message types; the base class's two-argument equals then compares
        // each field pair, treating two nulls as equal.
        if (!(other instanceof JobRecord)) return false;
        JobRecord o = (JobRecord) other;
        return equals(id, o.id)
                && equals(job_id, o.job_id)
                && equals(task_group_id, o.task_group_id)
                && equals(field_template_id, o.field_template_id)
                && equals(start_time, o.start_time)
                && equals(end_time, o.end_time)
                && equals(mtime, o.mtime)
                && equals(status, o.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the cache as empty; an all-null record hashes to 0, so it is recomputed on
        // every call.
        if (result == 0) {
            // Folds fields as result*37 plus the field hash, null as 0, with int overflow
            // wrapping; for example only mtime = 1 set gives 1, then 37 after the status step.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (job_id != null ? job_id.hashCode() : 0);
            result = result * 37 + (task_group_id != null ? task_group_id.hashCode() : 0);
            result = result * 37 + (field_template_id != null ? field_template_id.hashCode() : 0);
            result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable collector of field values, set directly or through chaining setters; build() reads
     * them as they stand at that moment.
     */
    public static final class Builder extends Message.Builder<JobRecord> {

        public Long id;
        public Long job_id;
        public String task_group_id;
        public Long field_template_id;
        public Long start_time;
        public Long end_time;
        public Long mtime;
        public Integer status;

        public Builder() {
        }

        public Builder(JobRecord message) {
            super(message);
            // A null message leaves every field null, the same as the empty constructor.
            if (message == null) return;
            this.id = message.id;
            this.job_id = message.job_id;
            this.task_group_id = message.task_group_id;
            this.field_template_id = message.field_template_id;
            this.start_time = message.start_time;
            this.end_time = message.end_time;
            this.mtime = message.mtime;
            this.status = message.status;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder job_id(Long job_id) {
            this.job_id = job_id;
            return this;
        }

        public Builder task_group_id(String task_group_id) {
            this.task_group_id = task_group_id;
            return this;
        }

        public Builder field_template_id(Long field_template_id) {
            this.field_template_id = field_template_id;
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

        public Builder mtime(Long mtime) {
            this.mtime = mtime;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public JobRecord build() {
            // Makes a new message on each call, so the builder can keep being changed and reused
            // afterwards.
            return new JobRecord(this);
        }
    }

}
