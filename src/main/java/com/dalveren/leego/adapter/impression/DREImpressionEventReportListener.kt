package com.dalveren.leego.adapter.impression

/**
 * Receives the impression events of DRE pages.
 */
interface DREImpressionEventReportListener
