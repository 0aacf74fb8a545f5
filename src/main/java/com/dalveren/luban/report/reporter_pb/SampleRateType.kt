package com.dalveren.luban.report.reporter_pb

/** The scale a sample rate is given on: THOUSAND_PERCENT_SYSTEM counts per thousand. */
enum class SampleRateType(val base: Int) {
    THOUSAND_PERCENT_SYSTEM(1000),
    HUNDRED_PERCENT_SYSTEM(100)
}
