package com.dalveren.addon.commonerrorhandler.impl.proto

/** The report screen's "request" extra: a report text to attach, empty for none. */
class ReportRequest(val report: String = "")
