package com.dalveren.app.helper

/** A count to be written short by NumberFormatter. */
class CountFormatterInput {
    var value: Double = 0.0

    /** The most decimals of the short form ("1,25k" with 2). */
    var precision: Int = 1
}
