/*
 * Decodes an EBML variable-length integer from a BufferedInput. The number of leading zero bits in
 * the first byte gives the count of extra bytes, the first set bit is cleared as the length
 * marker, and the extra bytes are appended big-endian. bytesRead keeps a running total of the
 * bytes consumed over all calls.
 */
package com.dalveren.videorecorder.sniff.format;

import com.dalveren.videorecorder.sniff.BufferedInput;
import com.dalveren.videorecorder.sniff.ByteArrayReader;

import java.io.IOException;

public final class EbmlVarIntReader {
    public final ByteArrayReader scratch;
    public int bytesRead;

    public EbmlVarIntReader() {
        this.scratch = new ByteArrayReader(8);
    }

    public final long readVarInt(BufferedInput input) throws IOException {
        long value;

        input.peekFully(this.scratch.data, 0, 1);
        int firstByteValue = this.scratch.data[0] & 0xFF;
        if (firstByteValue == 0) {
            // A zero first byte has no length marker; it yields Long.MIN_VALUE and is not added to
            // bytesRead, although it has been consumed.
            value = Long.MIN_VALUE;
        } else {
            int attributeByteLength = 0;
            // The leading zero bits of the first byte give the number of following bytes.
            int mask = 0x80;
            while ((firstByteValue & mask) == 0) {
                mask = mask >> 1;
                attributeByteLength++;
            }
            // Example: bytes 40 02 give mask 0x40 and one extra byte; 0x40 with the marker cleared
            // is 0, then (0 << 8) + 2 = 2, and bytesRead grows by 2.
            long varIntValue = firstByteValue & ~mask;
            // At most 7 extra bytes can follow, which fits the 8-byte scratch array at indices 1
            // to 7.
            input.peekFully(this.scratch.data, 1, attributeByteLength);

            for (int byteCount = 0; byteCount < attributeByteLength; byteCount++) {
                varIntValue <<= 8;
                varIntValue += this.scratch.data[byteCount + 1] & 0xFF;
            }
            bytesRead += attributeByteLength + 1;
            value = varIntValue;
        }
        return value;
    }
}
