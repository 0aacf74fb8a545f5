/*
 * Immutable Wire message with fourteen nullable fields on tags 1 to 14, mixing 64-bit ids and
 * times, 32-bit codes and strings. Builder collects values through chained setters, and build()
 * sends them through the private constructor, which registers the builder with the Message base
 * class. Builder(Job) copies an existing job so it can be edited. equals and hashCode cover every
 * field in tag order.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Job extends Message
{
	private static final long serialVersionUID = 0L;

	/**
	 * Zero-value defaults; nothing in this class applies them, so unset fields stay null.
	 */
	public static final Long DEFAULT_ID = 0L;
	public static final Integer DEFAULT_JOB_TYPE = 0;
	public static final String DEFAULT_NAME = "";
	public static final Integer DEFAULT_COMPETITOR = 0;
	public static final String DEFAULT_TARGET = "";
	public static final Long DEFAULT_FIELD_TEMPLATE_ID = 0L;
	public static final Integer DEFAULT_FREQUENCY = 0;
	public static final String DEFAULT_CRONTAB = "";
	public static final Long DEFAULT_START_TIME = 0L;
	public static final Long DEFAULT_END_TIME = 0L;
	public static final Long DEFAULT_CTIME = 0L;
	public static final Long DEFAULT_MTIME = 0L;
	public static final String DEFAULT_CREATOR = "";
	public static final Integer DEFAULT_STATUS = 0;

	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long id;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public final Integer job_type;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String name;

	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer competitor;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public final String target;

	@ProtoField(tag = 6, type = Message.Datatype.INT64)
	public final Long field_template_id;

	/**
	 * A raw int32 rather than a JobFrequency-typed field, so any integer, including ones
	 * JobFrequency does not list, is stored and encoded unchecked.
	 */
	@ProtoField(tag = 7, type = Message.Datatype.INT32)
	public final Integer frequency;

	/**
	 * Stored as an opaque string; no syntax check happens on set or on build.
	 */
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public final String crontab;

	/**
	 * start_time and end_time are independent, and either may be null; no ordering between them is
	 * enforced.
	 */
	@ProtoField(tag = 9, type = Message.Datatype.INT64)
	public final Long start_time;

	@ProtoField(tag = 10, type = Message.Datatype.INT64)
	public final Long end_time;

	@ProtoField(tag = 11, type = Message.Datatype.INT64)
	public final Long ctime;

	@ProtoField(tag = 12, type = Message.Datatype.INT64)
	public final Long mtime;

	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public final String creator;

	@ProtoField(tag = 14, type = Message.Datatype.INT32)
	public final Integer status;

	/**
	 * Assigns every argument as given. Positional callers must match this order exactly, since
	 * adjacent Long, Integer and String parameters would silently accept swapped values.
	 */
	public Job(Long id, Integer job_type, String name, Integer competitor, String target, Long field_template_id, Integer frequency, String crontab, Long start_time, Long end_time, Long ctime, Long mtime, String creator, Integer status)
	{
		this.id = id;
		this.job_type = job_type;
		this.name = name;
		this.competitor = competitor;
		this.target = target;
		this.field_template_id = field_template_id;
		this.frequency = frequency;
		this.crontab = crontab;
		this.start_time = start_time;
		this.end_time = end_time;
		this.ctime = ctime;
		this.mtime = mtime;
		this.creator = creator;
		this.status = status;
	}

	/**
	 * Used by Builder.build(); its argument list must follow the public constructor's parameter
	 * order one for one.
	 */
	private Job(Builder builder)
	{
		this(
			builder.id,
			builder.job_type,
			builder.name,
			builder.competitor,
			builder.target,
			builder.field_template_id,
			builder.frequency,
			builder.crontab,
			builder.start_time,
			builder.end_time,
			builder.ctime,
			builder.mtime,
			builder.creator,
			builder.status
		);
		// Called only after all fields are set, passing the builder to the base class.
		setBuilder(builder);
	}

	/**
	 * Returns true for the same instance and false for any non-Job. Otherwise it compares all
	 * fourteen fields with the base class's two-argument equals, stopping at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof Job))
		{
			return false;
		}
		Job o = (Job)obj;
		return equals(id, o.id) &&
			equals(job_type, o.job_type) &&
			equals(name, o.name) &&
			equals(competitor, o.competitor) &&
			equals(target, o.target) &&
			equals(field_template_id, o.field_template_id) &&
			equals(frequency, o.frequency) &&
			equals(crontab, o.crontab) &&
			equals(start_time, o.start_time) &&
			equals(end_time, o.end_time) &&
			equals(ctime, o.ctime) &&
			equals(mtime, o.mtime) &&
			equals(creator, o.creator) &&
			equals(status, o.status);
	}

	/**
	 * Lazily fills the inherited hashCode cache, where 0 means not yet computed, by folding fields
	 * as result times 37 plus the field's hash, with null counting as 0. Example: with only id set
	 * to 5L, whose Long hash is 5, the result is 5 times 37 to the 13th, wrapping on int overflow.
	 * An all-null Job hashes to 0, so it is recomputed on every call.
	 */
	@Override
	public int hashCode()
	{
		int result = hashCode;
		if (result == 0)
		{
			result = id != null ? id.hashCode() : 0;
			result = result * 37 + (job_type != null ? job_type.hashCode() : 0);
			result = result * 37 + (name != null ? name.hashCode() : 0);
			result = result * 37 + (competitor != null ? competitor.hashCode() : 0);
			result = result * 37 + (target != null ? target.hashCode() : 0);
			result = result * 37 + (field_template_id != null ? field_template_id.hashCode() : 0);
			result = result * 37 + (frequency != null ? frequency.hashCode() : 0);
			result = result * 37 + (crontab != null ? crontab.hashCode() : 0);
			result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
			result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
			result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
			result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
			result = result * 37 + (creator != null ? creator.hashCode() : 0);
			result = result * 37 + (status != null ? status.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable builder with public fields mirroring Job's. Setters return this for chaining, and
	 * nothing is validated before build().
	 */
	public static final class Builder extends Message.Builder<Job>
	{
		public Long id;
		public Integer job_type;
		public String name;
		public Integer competitor;
		public String target;
		public Long field_template_id;
		public Integer frequency;
		public String crontab;
		public Long start_time;
		public Long end_time;
		public Long ctime;
		public Long mtime;
		public String creator;
		public Integer status;

		public Builder()
		{
		}

		/**
		 * null gives an empty builder. Otherwise the fourteen field references are copied, so
		 * later setter calls leave the source Job untouched.
		 */
		public Builder(Job message)
		{
			super(message);
			if (message == null)
			{
				return;
			}
			id = message.id;
			job_type = message.job_type;
			name = message.name;
			competitor = message.competitor;
			target = message.target;
			field_template_id = message.field_template_id;
			frequency = message.frequency;
			crontab = message.crontab;
			start_time = message.start_time;
			end_time = message.end_time;
			ctime = message.ctime;
			mtime = message.mtime;
			creator = message.creator;
			status = message.status;
		}

		/**
		 * Every setter accepts null to clear a field back to unset.
		 */
		public Builder id(Long id)
		{
			this.id = id;
			return this;
		}

		public Builder job_type(Integer job_type)
		{
			this.job_type = job_type;
			return this;
		}

		public Builder name(String name)
		{
			this.name = name;
			return this;
		}

		public Builder competitor(Integer competitor)
		{
			this.competitor = competitor;
			return this;
		}

		public Builder target(String target)
		{
			this.target = target;
			return this;
		}

		public Builder field_template_id(Long field_template_id)
		{
			this.field_template_id = field_template_id;
			return this;
		}

		public Builder frequency(Integer frequency)
		{
			this.frequency = frequency;
			return this;
		}

		public Builder crontab(String crontab)
		{
			this.crontab = crontab;
			return this;
		}

		public Builder start_time(Long start_time)
		{
			this.start_time = start_time;
			return this;
		}

		public Builder end_time(Long end_time)
		{
			this.end_time = end_time;
			return this;
		}

		public Builder ctime(Long ctime)
		{
			this.ctime = ctime;
			return this;
		}

		public Builder mtime(Long mtime)
		{
			this.mtime = mtime;
			return this;
		}

		public Builder creator(String creator)
		{
			this.creator = creator;
			return this;
		}

		public Builder status(Integer status)
		{
			this.status = status;
			return this;
		}

		/**
		 * Each call makes a new Job from the builder's current values, so one builder can produce
		 * several variants.
		 */
		@Override
		public Job build()
		{
			return new Job(this);
		}
	}
}
