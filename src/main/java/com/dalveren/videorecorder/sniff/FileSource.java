/*
 * Holds the open file and how many bytes BufferedInput may still read from it.
 */
package com.dalveren.videorecorder.sniff;

import java.io.RandomAccessFile;

public final class FileSource {
    public RandomAccessFile file;
    public long remaining;
    public long offset;
    public boolean isClosed;
}
