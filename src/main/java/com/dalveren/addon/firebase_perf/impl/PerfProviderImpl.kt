package com.dalveren.addon.firebase_perf.impl

import android.os.SystemClock
import android.util.Log
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.firebase_perf.PerfProvider
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartTraceRequest
import com.dalveren.addon.firebase_perf.proto.StopTraceRequest
import java.util.concurrent.ConcurrentHashMap

/**
 * The pages' traces, kept by name from start to stop: a stopped trace answers its duration in
 * milliseconds and goes to the app's log with its attributes and metrics (no performance-monitoring
 * service is reached). A call for a trace that was not started answers error 1.
 */
class PerfProviderImpl : PerfProvider {

    private class Trace(val startedAt: Long) {
        val attributes = ConcurrentHashMap<String, String>()
        val metrics = ConcurrentHashMap<String, Long>()
    }

    private val traces = ConcurrentHashMap<String, Trace>()

    override fun startTrace(request: StartTraceRequest): Any {
        val name = request.traceName ?: return BridgeResults.error(NO_TRACE)
        traces[name] = Trace(SystemClock.elapsedRealtime())
        return BridgeResults.success()
    }

    override fun putAttribute(request: PutAttributeRequest): Any {
        val trace = request.traceName?.let { traces[it] } ?: return BridgeResults.error(NO_TRACE)
        trace.attributes[request.attribute ?: return BridgeResults.error()] = request.value.orEmpty()
        return BridgeResults.success()
    }

    override fun putMetric(request: PutTraceMetricRequest): Any {
        val trace = request.traceName?.let { traces[it] } ?: return BridgeResults.error(NO_TRACE)
        trace.metrics[request.metricName ?: return BridgeResults.error()] = request.value
        return BridgeResults.success()
    }

    override fun stopTrace(request: StopTraceRequest): Any {
        val trace = request.traceName?.let { traces.remove(it) } ?: return BridgeResults.error(NO_TRACE)
        val duration = SystemClock.elapsedRealtime() - trace.startedAt
        Log.i("PerfTrace", "${request.traceName}: ${duration}ms ${trace.attributes} ${trace.metrics}")
        return BridgeResults.success(duration)
    }

    private companion object {
        const val NO_TRACE = "No such trace"
    }
}
