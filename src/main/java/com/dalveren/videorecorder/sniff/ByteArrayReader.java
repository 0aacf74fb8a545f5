/*
 * Big-endian reader over a byte array; each read consumes bytes at position and advances it, with
 * no bounds check other than the array's own.
 */
package com.dalveren.videorecorder.sniff;

public final class ByteArrayReader {
    public byte[] data;
    public int position;

    public ByteArrayReader(int capacity) {
        this.data = new byte[capacity];
    }

    /**
     * Makes sure {@link #data} holds at least {@code limit} bytes and rewinds {@link #position}.
     */
    public final void reset(int limit) {
        // A large enough array is reused without clearing, so old bytes stay until overwritten.
        this.data = this.data.length < limit ? new byte[limit] : this.data;
        this.position = 0;
    }

    public final int readInt() {
        byte[] bArr = this.data;
        // The top byte shifted left 24 sets the sign, so bytes FF FF FF FF give -1 here.
        int i = (bArr[this.position++] & 255) << 24;
        i |= (bArr[this.position++] & 255) << 16;
        i |= (bArr[this.position++] & 255) << 8;
        return (bArr[this.position++] & 255) | i;
    }

    public final long readUnsignedInt() {
        byte[] bArr = this.data;
        // Long masks keep the value unsigned: FF FF FF FF gives 4294967295 instead of -1.
        long j = (bArr[this.position++] & 255L) << 24;
        j |= (bArr[this.position++] & 255L) << 16;
        j |= (bArr[this.position++] & 255L) << 8;
        return j | (bArr[this.position++] & 255L);
    }

    public final int readUnsignedInt24() {
        byte[] bArr = this.data;
        int i = (bArr[this.position++] & 255) << 16;
        i |= (bArr[this.position++] & 255) << 8;
        return (bArr[this.position++] & 255) | i;
    }
}
