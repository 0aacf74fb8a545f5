/*
 * Declares the should_report flag; page start models default it to true.
 */
package com.dalveren.shopeetracker.duration.model

/**
 * duration上报关键
 */
internal interface DurationUploadInterface {
    val shouldReport: Boolean
}
