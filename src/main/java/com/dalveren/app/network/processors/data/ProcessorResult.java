/*
 * An immutable triple of an integer code, a message and a ResponseCommon, all fixed at
 * construction with no null checks.
 */
package com.dalveren.app.network.processors.data;

import com.dalveren.protocol.action.ResponseCommon;

/**
 * data class for a processor result
 */
public final class ProcessorResult
{
	public final int code;
	public final String message;
	public final ResponseCommon response;
	
	public ProcessorResult(int errCode, String msg, ResponseCommon response) {
		this.code = errCode;
		this.message = msg;
		this.response = response;
	}
}
