/*
 * Carries what a page sends for a trace; each names the trace by traceName, which may be null.
 */
package com.dalveren.addon.firebase_perf.proto

class StartTraceRequest(val traceName: String?)

class StopTraceRequest(val traceName: String?)

class PutAttributeRequest(val traceName: String?, val attribute: String?, val value: String?)

class PutTraceMetricRequest(val traceName: String?, val metricName: String?, val value: Long)
