/*
 * Job frequency codes with fixed protobuf numbers 0 to 4, returned by getValue for Wire's enum
 * encoding.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum JobFrequency implements ProtoEnum
{
	JOB_FREQUENCY_UNKNOWN(0),
	JOB_FREQUENCY_ONETIME(1),
	JOB_FREQUENCY_DAILY(2),
	JOB_FREQUENCY_WEEKLY(3),
	JOB_FREQUENCY_MONTHLY(4);

	private final int value;

	private JobFrequency(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
