/*
 * Reads a byte range of a file through a growing in-memory buffer, where position is the read
 * point and limit marks the end of valid bytes. skipFully and peekFully pull missing bytes from
 * the file into the buffer after limit, growing it through ensureCapacity, and then advance
 * position; peekFully also copies the bytes just passed over. readSource does the real file read,
 * lowers source.remaining, and tells a clean end of input (-1) apart from a short read
 * (EOFException). Consumed bytes are never dropped or shifted out, so the buffer grows with the
 * amount read.
 */
package com.dalveren.videorecorder.sniff;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

public final class BufferedInput {
    public final FileSource source;
    public final long length;
    /**
     * Index of the next unread byte in buffer; it never exceeds limit after a completed call.
     */
    public int position;
    public int limit;

    public byte[] buffer;

    public BufferedInput(FileSource source, long length) {
        this.source = source;
        this.length = length;
        this.buffer = new byte[64 * 1024];
    }

    public final boolean skipFully(int length) throws IOException {
        ensureCapacity(length);
        int remaining = limit - position;
        // A single file read may return fewer bytes than asked, so the loop repeats until length
        // bytes are buffered past position.
        while (remaining < length) {
            // Reads into buffer after the bytes already held (position + remaining); with
            // allowEndOfInput false, an end of file here raises EOFException.
            remaining = readSource(buffer, position, length, remaining, false);
            if (remaining == -1) {
                return false;
            }
            limit = position + remaining;
        }
        position += length;
        return true;
    }

    /**
     * Ensures {@link #buffer} is long enough to read {@code length} bytes at {@link #position}.
     */
    public final void ensureCapacity(int length) {
        int requiredLength = position + length;
        if (requiredLength > buffer.length) {
            // Example: buffer 65536, position 60000, length 10000 gives required 70000,
            // max(131072, 135536) = 135536, and the min with 70000 + 524288 keeps 135536.
            int newLength = Math.max(buffer.length * 2, requiredLength + 64 * 1024);
            newLength = Math.min(newLength, requiredLength + 512 * 1024);
            buffer = Arrays.copyOf(buffer, newLength);
        }
    }

    public final int readOnce(byte[] target) throws IOException {
        int bytesRead;
        // readOnce hands out at most 4 bytes, so target must hold 4; it returns what the buffer
        // already has, or reads up to 4 fresh bytes when the buffer is empty.
        ensureCapacity(4);
        int remainingInBuffer = limit - position;
        if (remainingInBuffer == 0) {
            // allowEndOfInput is true here, so a clean end of the file returns -1 instead of
            // throwing.
            bytesRead = readSource(buffer, position, 4, 0, true);
            if (bytesRead == -1) {
                return -1;
            }
            limit += bytesRead;
        } else {
            bytesRead = remainingInBuffer < 4 ? remainingInBuffer : 4;
        }
        System.arraycopy(buffer, position, target, 0, bytesRead);
        position += bytesRead;
        return bytesRead;
    }

    public final void peekFully(byte[] target, int offset, int length) throws IOException {
        if (skipFully(length)) {
            // skipFully has already moved position past the bytes, so the copy starts length bytes
            // back.
            System.arraycopy(buffer, position - length, target, offset, length);
        }
    }

    public final int readSource(byte[] target, int offset, int length, int bytesAlreadyRead,
                                boolean allowEndOfInput) throws IOException {
        // Thread.interrupted clears the interrupt flag, and the read then stops with
        // InterruptedIOException.
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }
        int readOffset = offset + bytesAlreadyRead;
        int readLength = length - bytesAlreadyRead;
        int bytesRead;
        // Nothing is left to read, so the call reports no new bytes without touching the file.
        if (readLength == 0) {
            bytesRead = 0;
        } else if (source.remaining == 0L) {
            // No more bytes left in the source.
            bytesRead = -1;
        } else {
            try {
                // The request is capped by source.remaining so reads never pass the end of the
                // range this source allows.
                bytesRead = source.file.read(target, readOffset, (int) Math.min(source.remaining, readLength));
            } catch (IOException e) {
                throw e;
            }
            if (bytesRead > 0) {
                source.remaining -= bytesRead;
            }
        }
        if (bytesRead == -1) {
            // -1 is returned only when no bytes were read in this request and the caller accepts
            // end of input; any other end of file is a truncated read and throws.
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }
}
