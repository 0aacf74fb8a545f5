/*
 * Declares four calls that start, annotate and stop traces named by the page. Each takes its
 * request object and returns a bridge result typed as Any.
 */
package com.dalveren.addon.firebase_perf

import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartTraceRequest
import com.dalveren.addon.firebase_perf.proto.StopTraceRequest

/**
 * The pages' performance traces: each call answers a bridge result.
 */
interface PerfProvider {
    fun startTrace(request: StartTraceRequest): Any

    fun putAttribute(request: PutAttributeRequest): Any

    fun putMetric(request: PutTraceMetricRequest): Any

    fun stopTrace(request: StopTraceRequest): Any
}
