package com.dalveren.luban.module.io.business

import java.io.Writer

/** Writes an IO event's JSON into its cache file. */
internal class IoDataWriter(private val json: String) : (Writer) -> Unit {
    override fun invoke(writer: Writer) {
        writer.write(json)
    }
}
