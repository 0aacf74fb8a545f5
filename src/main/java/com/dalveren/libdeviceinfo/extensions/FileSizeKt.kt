/*
 * Recursively sums byte lengths of a file tree; a directory that cannot be listed counts as zero.
 */
package com.dalveren.libdeviceinfo.extensions

import java.io.File

fun File.computeSize(): Long {
    return if (isFile) {
        length()
    } else {
        listFiles()?.fold(0L) { acc, f -> acc + f.computeSize() } ?: 0L
    }
}
