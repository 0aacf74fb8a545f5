package com.dalveren.app.apm.utils

import java.io.BufferedReader

/** Appends each line that the reader gives to the builder, ending each with a line break. */
class LinesToBuilder(private val builder: StringBuilder) : (BufferedReader) -> Unit {
    override fun invoke(reader: BufferedReader) {
        reader.forEachLine { builder.append(it).append('\n') }
    }
}
