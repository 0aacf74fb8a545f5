package com.dalveren.app.helper

/** A count to be written short by NumberFormatter. */
class CountFormatterInput {
    var value: Double = 0.0
}
